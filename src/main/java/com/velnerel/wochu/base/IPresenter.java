/*
 * Lifecycle contract a presenter implements: start, destroy, and cancel one given RxJava
 * subscription.
 */
package com.velnerel.wochu.base;

import io.reactivex.disposables.Disposable;

public interface IPresenter
{

    /**
     * 取消RxJava订阅
     */
    void unSubscribe(Disposable disposable);

    /**
     * 业务销毁或结束 操作
     */
    void onDestroy();

    void onStart();
}
