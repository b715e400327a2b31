/*
 * Base activity whose onCreate runs a fixed setup order: the subclass binds views, supplies a
 * presenter that gets this activity as its context, then sets up views and loads data.
 */
package com.velnerel.wochu.base;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseCommonActivity<P extends BasePresenter> extends BaseActivity {
    protected Context mContext;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before mContext and mPresenter are assigned, so implementations must not use them
        // here.
        initViewID(savedInstanceState);
        mContext = this;
        mPresenter = initPresent();
        mPresenter.setContext(this);
        initView();
        initData();
    }


    protected abstract void initViewID(Bundle savedInstanceState);

    protected abstract P initPresent();

    protected abstract void initView();

    protected abstract void initData();
}
