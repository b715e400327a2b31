/*
 * Shows the after-sale guide screen: a title bar, a WebView filled with HTML fetched from the
 * server, and two bottom buttons. onCreate sets the layout, binds the views through ButterKnife,
 * labels the title and buttons, then starts an asynchronous request. The request's callback shows
 * a loading dialog for the length of the call and loads the returned markup into the WebView.
 * Clicks are routed by view id to close the screen, open the order list, or confirm a
 * customer-service call through a WochuDialog. The ButterKnife binding made in onCreate is
 * released in onDestroy.
 */
package com.velnerel.wochu.ui.activity.aftershop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.after.AfterSaleGuideBean;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.utils.HtmlUtils;
import com.velnerel.wochu.utils.Utils;

import okhttp3.Request;

public class AftShopShowAct extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.first_ll)
    LinearLayout firstLl;
    @BindView(R.id.wv_after_shop)
    WebView wvAfterShop;
    @BindView(R.id.bottom_left)
    Button bottomLeft;
    @BindView(R.id.bottom_right)
    Button bottomRight;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can clear the bound view fields and
     * detach their click listeners.
     */
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or ButterKnife cannot find the required views it
        // looks up under the window's decor view.
        setContentView(R.layout.act_aft_shop_show_layout);
        mUnbinder = ButterKnife.bind(this);
        // initView and initData both use the bound fields, so they run only after bind.
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.after_guide));
        // INVISIBLE rather than GONE keeps the control's space in the title bar, so the title
        // stays in the same place.
        tvControl.setVisibility(View.INVISIBLE);
        bottomLeft.setText(getString(R.string.after_one_key));
        bottomLeft.setBackgroundResource(R.drawable.btn_red_new_normal);
        bottomRight.setText(getString(R.string.aft_shop_goods_list_help));
        bottomRight.setBackgroundResource(R.drawable.btn_red_normal);
    }

    private void initData() {
        // With no network nothing is requested and no message is shown, so the WebView stays empty
        // and no loading dialog appears.
        if (baseHasNet()) {
            ApiClients apiClients = new ApiClients();
            OkHttpClientManager.getAsyn(apiClients.getAfterSaleGuide(),
                    new OkHttpClientManager.ResultCallback<BaseBean<AfterSaleGuideBean>>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Transport failures end here with a fixed toast; responses that carry a
                    // server-side error go through onResponse instead.
                    ToastCheese("加载失败，请稍后重试");
                }

                @Override
                public void onResponse(BaseBean<AfterSaleGuideBean> response) {
                    // A flagged error shows the message it carries. Only an error-free response
                    // with non-null data reaches the WebView; null data leaves the page blank.
                    if (response.isHasError()) {
                        ToastCheese(response.getErrorMessage());
                    } else {
                        if (response != null) {
                            if (response.getData() != null) {
                                String webContent = response.getData().getValue();
                                // The value is passed through HtmlUtils.getFormatHtml and loaded
                                // as UTF-8 text/html with no base URL and no history URL.
                                wvAfterShop.loadDataWithBaseURL(null,
                                        HtmlUtils.getFormatHtml(webContent),
                                        "text/html", "utf-8", null);
                            }
                        }
                    }
                }
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // onBefore and onAfter bracket the request: the loading dialog shown here is
                    // hidden again in onAfter.
                    showLoadingDialog("");
                }
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views and listeners; a second call throws, because
        // AftShopShowAct_ViewBinding.unbind refuses to run twice.
        mUnbinder.unbind();
    }

    @OnClick({R.id.ll_back, R.id.bottom_left, R.id.bottom_right})
    @Instrumented
    public void onClick(View view) {
        // The click is reported to VdsAgent before the switch dispatches it by view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bottom_left:
                //一键申请退货-订单列表
                oneKeyAfterSale();
                break;
            case R.id.bottom_right:
                contactCustomerService();
                break;
        }
    }

    private void oneKeyAfterSale() {
        Intent intent = new Intent(this, OrderAllListAct.class);
        // Passes ORDER_CATEGORY with the value 3 as an extra to OrderAllListAct.
        intent.putExtra("ORDER_CATEGORY", 3);
        startActivity(intent);
    }

    private void contactCustomerService() {
        // Arguments are the title, the message, the cancel label, then the confirm label, matching
        // WochuDialog's first constructor. The dialog dismisses itself after either button, so
        // cancel needs no body.
        WochuDialog wochuDialog = new WochuDialog(this,"提示",
                "确认要拨打客服电话吗？",
                "取消", "确认", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                // Only the confirm button dials; the fixed number goes to Utils.dialPhoneNumber
                // with this activity as the context.
                Utils.dialPhoneNumber("4001234567", AftShopShowAct.this);
            }

            @Override
            public void cancel() {

            }
        });
        // WochuDialog extends Dialog, so this test always holds and the dialog is handed to
        // VdsAgent.showDialog rather than shown through the first branch.
        if (!(wochuDialog instanceof Dialog)) {
            wochuDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wochuDialog);
        }
    }
}
