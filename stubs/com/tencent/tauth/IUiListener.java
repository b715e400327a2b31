// Stand-in for the Tencent QQ Connect SDK's result listener (com.tencent.tauth.IUiListener), which no
// registry serves. The app implements it.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
