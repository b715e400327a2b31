/*
 * Shows a protocol page in a WebView, using one of two layouts chosen by the KEY_PROTOCOL_TYPE
 * extra. The register type offers accept and refuse buttons; both finish with RESULT_OK, and
 * KEY_PROTOCOL_RESULT carries RESULT_CODE_OK or RESULT_CODE_REFUSE. Any other type offers a
 * download button that opens a PDF in a browser. The page address arrives URL-encoded in
 * WEBVIEW_URL and is decoded first, and the title falls back to the app name when it is empty.
 */
package com.velnerel.wochu.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserProtocolActivity extends BaseWebActivity implements View.OnClickListener {

    private String intentUrl;
    private String intentTitle;
    private LinearLayout mLl_back;
    private TextView mTv_control;

    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_TITLE = "webview_title";

    //判定返回码
    public static final String KEY_PROTOCOL_RESULT = "key_protocol_result";
    //判定事来自注册协议还是。。协议  其他协议暂时采用pdf格式直接下载预览
    public static final String KEY_PROTOCOL_TYPE = "key_protocol_type";
    //注册
    public static final int TYPE_REGISTER = 1;
    //下载
    public static final int KEY_DOWNLOAD = 2;
    //接受协议 返回码
    public static final int RESULT_CODE_OK = 1;
    //拒绝协议 返回码
    public static final int RESULT_CODE_REFUSE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which gets the non-register layout.
        int type = getIntent().getIntExtra(KEY_PROTOCOL_TYPE, -1);
        if (type == TYPE_REGISTER) {
            setContentView(R.layout.activity_user_protocol_register);
            // These buttons exist only in the register layout, so their listeners are attached
            // only in this branch.
            findViewById(R.id.tv_refuse).setOnClickListener(this);
            findViewById(R.id.tv_ok).setOnClickListener(this);
        } else {
            setContentView(R.layout.activity_user_protocol);
            findViewById(R.id.tv_download).setOnClickListener(this);
        }
        Intent intent = getIntent();
        try {
            // Decodes escapes in the passed address, so "%2F" becomes "/". If decoding throws,
            // intentUrl and intentTitle stay null.
            intentUrl = URLDecoder.decode(intent.getStringExtra(WEBVIEW_URL), "UTF-8");
            intentTitle = intent.getStringExtra(WEBVIEW_TITLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // initView reads intentTitle and intentUrl, so it must run after they are set.
        initView();
    }

    private void initView() {
        // mWebView, mHeadView and mHeadViewTitle are not declared here; they are fields inherited
        // from BaseWebActivity.
        mWebView = (WebView) findViewById(R.id.web_view);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mLl_back.setOnClickListener(this);
        mHeadView = findViewById(R.id.rl_title);
        mLl_back.setOnClickListener(this);
        mHeadViewTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(intentTitle)) {
            mHeadViewTitle.setText(intentTitle);
        } else {
            mHeadViewTitle.setText(getString(R.string.app_name));
        }
        mTv_control = (TextView) findViewById(R.id.tv_control);
        // INVISIBLE hides the control but keeps its space in the title bar.
        mTv_control.setVisibility(View.INVISIBLE);
        initWebView(mWebView, intentUrl);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This intent is used only to carry result data through setResult; no activity is started
        // with it.
        Intent intent = new Intent(this, MyRegisterNewActivity.class);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_download:
                openBrowser("https://files.example/law/yinsizhengce.pdf");
                break;
            case R.id.tv_refuse:
                intent.putExtra(KEY_PROTOCOL_RESULT, RESULT_CODE_REFUSE);
                // Accept and refuse both return RESULT_OK, so the caller must read
                // KEY_PROTOCOL_RESULT to tell them apart.
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case R.id.tv_ok:
                intent.putExtra(KEY_PROTOCOL_RESULT, RESULT_CODE_OK);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;

        }
    }

    //打开浏览器
    public void openBrowser(String url) {
        // When no installed app can view the URL, resolveActivity returns null and a toast asks
        // the user to install a browser; otherwise a chooser lets the user pick one.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // 注意此处的判断intent.resolveActivity()可以返回显示该Intent的Activity对应的组件名
        // 官方解释 : Name of the component implementing an activity that can display the intent
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }

    }
}
