/*
 * Base fragment that, once its view exists, takes the host activity, creates the presenter through
 * initPresent, hands it that activity, then calls initView and initData in that order.
 */
package com.velnerel.wochu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseCommonFragment<P extends BasePresenter> extends BaseFragment {
    public P mPresenter;
    BaseActivity mContext;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the fragment's context to be a BaseActivity; any other host throws
        // ClassCastException.
        mContext = (BaseActivity)getContext();
        mPresenter = initPresent();
        mPresenter.setContext(mContext);
        initView();
        initData();
    }




    protected abstract P initPresent();

    protected abstract void initView();

    protected abstract void initData();
}
