/*
 * Base presenter that keeps a view reference and gathers RxJava subscriptions in a lazily created
 * CompositeDisposable; subclasses register them with addSubscrebe and may clear them with
 * unSubscribe(), and onDestroy disposes them and drops the view. Both constructors call onStart,
 * so a subclass override runs before that subclass's own field initialisers.
 */
package com.velnerel.wochu.base;

import com.fenravik.common.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @描述：presenter基类（已封装）
 */

public class BasePresenter<V extends BaseView> implements IPresenter
{

    /**
     * log tag
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected V mRootView;
    protected BaseActivity context;

    // 管理rxjava 生命周期
    protected CompositeDisposable mCompositeDisposable;

    public BasePresenter()
    {
        onStart();
    }

    public BasePresenter(V rootView)
    {
        this.mRootView = rootView;
        onStart();
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onDestroy()
    {
        if (mCompositeDisposable != null)
            mCompositeDisposable.dispose();
        this.mRootView = null;
        // Nulling the container lets a later addSubscrebe build a fresh one, since a disposed
        // CompositeDisposable disposes anything added to it at once.
        this.mCompositeDisposable = null;
    }

    @Override
    public void unSubscribe(Disposable disposable)
    {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    protected void addSubscrebe(Disposable disposable)
    {
        if (mCompositeDisposable == null)
        {
            mCompositeDisposable = new CompositeDisposable();
        }
        if (disposable != null)
            mCompositeDisposable.add(disposable);
    }


    protected void unSubscribe()
    {
        // 只清空订阅，容器仍可继续添加新的订阅
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
    }

    public void setContext(BaseActivity baseActivity)
    {
        this.context = baseActivity;
    }
}
