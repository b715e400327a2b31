/*
 * Shows a static about screen: it sets the header title, hides the right-hand control and routes
 * taps on its rows. Back finishes the activity, and the about row opens MyAboutWochuAct. The
 * certificate and service-contract rows each launch a web-page activity, passing a URL and a title
 * as the webview_url and webview_title extras. A presenter is created, but initData and both
 * contract callbacks do nothing, so the screen depends only on its layout and the constants it
 * passes on.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.constant.ApiConstants;
import com.velnerel.wochu.ui.activity.cart.entity.MessageTO;
import com.velnerel.wochu.ui.activity.login.UserProtocolActivity;
import com.velnerel.wochu.ui.activity.mine.contract.AboutWochuContract;
import com.velnerel.wochu.ui.activity.mine.entity.InvoiceTo;
import com.velnerel.wochu.ui.activity.mine.presenter.AboutWochuPresenter;
import com.velnerel.wochu.ui.common.AdAct;

public class AboutWochuActivity extends BaseCommonActivity<AboutWochuPresenter> implements AboutWochuContract,View.OnClickListener {


    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_wochu);
    }

    @Override
    protected void initView() {
        ((TextView ) findViewById(R.id.tv_title)).setText(R.string.str_about_wochu);
        ((TextView ) findViewById(R.id.tv_control)).setVisibility(View.GONE);
        // Four views get this activity as their click listener; each must have a case in onClick,
        // or its taps do nothing.
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_about_wochu).setOnClickListener(this);
        findViewById(R.id.tv_service_contract).setOnClickListener(this);
        findViewById(R.id.tv_certificate_photo).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AboutWochuPresenter initPresent() {
        return new AboutWochuPresenter(this);
    }

    @Override
    public void onGetInvoiceDetailSuccess(InvoiceTo o) {

    }

    @Override
    public void onResendEmailSuccess(MessageTO o) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands every click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_about_wochu:
                intentTo(mContext, MyAboutWochuAct.class);
                break;

            case R.id.tv_certificate_photo:
                // The certificate page opens in AdAct, while the service contract below opens in
                // UserProtocolActivity. Both receive the same two extra keys, so another web row
                // needs only a URL constant, a title string and its target activity.
                Intent intent2 = new Intent(this, AdAct.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("webview_url", ApiConstants.URL_CERTIFICATE_PHOTO);
                bundle2.putString("webview_title", getString(R.string.str_certificate_photo));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;

            case R.id.tv_service_contract:
                Intent intent = new Intent(this, UserProtocolActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", ApiConstants.URL_USER_PROTOCOL);
                bundle.putString("webview_title", getString(R.string.str_user_protocol));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
}
