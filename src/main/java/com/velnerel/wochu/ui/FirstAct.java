/*
 * Lets the user pick which set of servers the app talks to before startup continues. Each of the
 * four buttons rewrites the static host fields in ApiConstants. The same handler then opens
 * WelcomeAct, so every later request reads the chosen hosts. The buttons and their click routing
 * come from the ButterKnife binding made in onCreate.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.constant.ApiConstants;

public class FirstAct extends BaseActivity {
    @BindView(R.id.choose_test)
    Button chooseTest;
    @BindView(R.id.choose_pre)
    Button choosePre;
    @BindView(R.id.choose_release)
    Button chooseRelease;
    @BindView(R.id.choose_release_1)
    Button chooseRelease1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_api);
        // Binding must follow setContentView, since it looks the buttons up in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.choose_test, R.id.choose_pre, R.id.choose_release, R.id.choose_release_1})
    public void onViewClicked(View view) {
        // Each bound id matches one case. The fields are assigned before navigation, so WelcomeAct
        // already sees the new hosts.
        switch (view.getId()) {
            case R.id.choose_test:
                ApiConstants.API_SERVER_HOST = ApiConstants.host("http://192.168.15.230:9999");
                ApiConstants.PAY_SERVER_HOST = ApiConstants.host("http://dev1.staging.example:9093");
                ApiConstants.CART_HOST = ApiConstants.host("http://192.168.15.230:9999");
                ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.host("http://hshop.shop.example");
                ApiConstants.CMS_HOST = ApiConstants.host("http://192.168.15.153:8078");
                ApiConstants.BASE_SERVER_HOST = ApiConstants.host("http://203.0.113.12:8011");
                break;
            case R.id.choose_pre:
                ApiConstants.API_SERVER_HOST = ApiConstants.host("http://api5.staging.example");
                ApiConstants.PAY_SERVER_HOST = ApiConstants.host("http://api4.staging.example");
                ApiConstants.CART_HOST = ApiConstants.host("http://api5.staging.example");
                ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.host("http://wmall.staging.example");
                ApiConstants.CMS_HOST = ApiConstants.host("http://203.0.113.10:8720");
                ApiConstants.BASE_SERVER_HOST = ApiConstants.host("http://203.0.113.11:8073");
                break;
            // The two release choices set five hosts and leave CMS_HOST with whatever value it
            // held before, for instance from an earlier test or pre choice in the same process.
            case R.id.choose_release:
                ApiConstants.API_SERVER_HOST = ApiConstants.host("http://api5.shop.example");
                ApiConstants.PAY_SERVER_HOST = ApiConstants.host("http://api4.shop.example");
                ApiConstants.CART_HOST = ApiConstants.host("http://api5.shop.example");
                ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.host("http://wmall.shop.example");
                ApiConstants.BASE_SERVER_HOST=ApiConstants.host("http://pay.shop.example");
                break;
            // Differs from the release choice only in the API and cart hosts.
            case R.id.choose_release_1:
                ApiConstants.API_SERVER_HOST = ApiConstants.host("http://api5-1.shop.example");
                ApiConstants.PAY_SERVER_HOST = ApiConstants.host("http://api4.shop.example");
                ApiConstants.CART_HOST = ApiConstants.host("http://api5-1.shop.example");
                ApiConstants.IMAGE_UPLOAD_HOST = ApiConstants.host("http://wmall.shop.example");
                ApiConstants.BASE_SERVER_HOST=ApiConstants.host("http://pay.shop.example");
                break;
        }
        // Runs after whichever case matched.
        intentTo(this, WelcomeAct.class);
    }
}
