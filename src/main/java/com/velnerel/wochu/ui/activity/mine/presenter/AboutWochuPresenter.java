/*
 * Presenter for an AboutWochuContract view; it defines only the constructor, which passes the view
 * to BasePresenter.
 */
package com.velnerel.wochu.ui.activity.mine.presenter;

import com.velnerel.wochu.base.BasePresenter;
import com.velnerel.wochu.ui.activity.mine.contract.AboutWochuContract;

public class AboutWochuPresenter extends BasePresenter<AboutWochuContract> {

    public AboutWochuPresenter(AboutWochuContract rootView) {
        super(rootView);
    }
}
