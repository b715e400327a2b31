/*
 * Shows the payment result screen and, when the server sent a shareable gift, a gift card with its
 * title, description and icon. onCreate reads the gift extra only if it is a SendGiftWinXinInfo.
 * initData then decides, through getShareUrl, whether the gift part and the send button appear at
 * all. The same getShareUrl is checked again on click before BaseActivity's share dialog is
 * opened. The order and home buttons start their screen and then finish this one.
 */
package com.velnerel.wochu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.share.SendGiftWinXinInfo;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;

/**
 * 支付成功 —— 送礼：shown after a successful payment. The gift card from the server (extra
 * "Intent_Send_Gift_Act", a {@link SendGiftWinXinInfo}) can be shared to WeChat friends through the
 * share dialog of {@link BaseActivity}; the other buttons lead to the order list and the home
 * page. Without a gift card only those two are offered.
 */
public class SendGiftAct extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_SEND_GIFT_ACT = "Intent_Send_Gift_Act";

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private ImageView iv_gift;
    private TextView tv_gift_title;
    private TextView tv_gift_desc;
    private Button btn_send_gift;
    private Button btn_look_order;
    private Button btn_back_home;

    private SendGiftWinXinInfo giftInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_gift);
        // Any other type, or a missing extra, leaves giftInfo null, and the screen then shows only
        // the payment result.
        Object extra = getIntent().getSerializableExtra(INTENT_SEND_GIFT_ACT);
        if (extra instanceof SendGiftWinXinInfo) {
            giftInfo = (SendGiftWinXinInfo) extra;
        }
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        tv_gift_title = (TextView) findViewById(R.id.tv_gift_title);
        tv_gift_desc = (TextView) findViewById(R.id.tv_gift_desc);
        btn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        btn_look_order = (Button) findViewById(R.id.btn_look_order);
        btn_back_home = (Button) findViewById(R.id.btn_back_home);

        ll_back.setOnClickListener(this);
        btn_send_gift.setOnClickListener(this);
        btn_look_order.setOnClickListener(this);
        btn_back_home.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("支付成功");
        // INVISIBLE rather than GONE, matching the other title bars that keep the title centred.
        tv_control.setVisibility(View.INVISIBLE);
        String shareUrl = getShareUrl();
        // A gift without a usable web address is treated like no gift. Icon, description and send
        // button are hidden even when giftInfo has them, since the send button would have nothing
        // to share.
        if (giftInfo == null || TextUtils.isEmpty(shareUrl)) {
            iv_gift.setVisibility(View.GONE);
            tv_gift_title.setText("支付成功");
            tv_gift_desc.setVisibility(View.GONE);
            btn_send_gift.setVisibility(View.GONE);
            return;
        }
        // An empty gift title falls back to the plain payment result text.
        tv_gift_title.setText(TextUtils.isEmpty(giftInfo.getTitle()) ? "支付成功" : giftInfo.getTitle());
        if (TextUtils.isEmpty(giftInfo.getDescription())) {
            tv_gift_desc.setVisibility(View.GONE);
        } else {
            tv_gift_desc.setVisibility(View.VISIBLE);
            tv_gift_desc.setText(giftInfo.getDescription());
        }
        // Without an icon address the image view is removed from the layout instead of being left
        // blank.
        if (TextUtils.isEmpty(giftInfo.getIcon())) {
            iv_gift.setVisibility(View.GONE);
        } else {
            iv_gift.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(giftInfo.getIcon(), iv_gift);
        }
        btn_send_gift.setVisibility(View.VISIBLE);
    }

    /**
     * The web page of the gift: webpageUrl, or appPagePath when that is a web address; null when
     * there is neither.
     */
    private String getShareUrl() {
        if (giftInfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(giftInfo.getWebpageUrl())) {
            return giftInfo.getWebpageUrl();
        }
        String path = giftInfo.getAppPagePath();
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_send_gift:
                // Checked again on click. The check also keeps the giftInfo calls below from
                // running on a null giftInfo.
                String shareUrl = getShareUrl();
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastCheese(getString(R.string.share_to_weixin_failed));
                    return;
                }
                showShareDialog(shareUrl, giftInfo.getTitle(), giftInfo.getDescription(), giftInfo.getIcon());
                break;
            case R.id.btn_look_order:
                Intent orderIntent = new Intent(this, OrderAllListAct.class);
                // ORDER_CATEGORY 0 is passed to the order list screen, and this screen then
                // finishes, so back does not return to it.
                orderIntent.putExtra("ORDER_CATEGORY", 0);
                startActivity(orderIntent);
                finish();
                break;
            case R.id.btn_back_home:
                Intent homeIntent = new Intent(this, MainAct.class);
                homeIntent.putExtra("currentPos", 1);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainAct to the top and removes the
                // screens above it in the task. currentPos 1 is passed along as the page to show.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
        }
    }
}
