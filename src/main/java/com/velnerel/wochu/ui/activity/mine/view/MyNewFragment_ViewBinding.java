/*
 * Connects a MyNewFragment to the widgets of its inflated layout and to its single click handler.
 * The constructor looks up each required id under the given root view, casts it to the declared
 * widget type and writes it into the fragment's matching field. For most widgets it also installs
 * a debouncing click listener that forwards to target.onViewClicked, and keeps that widget in a
 * private field so the listener can be removed later. unbind reverses this exactly once: it nulls
 * every fragment field, then detaches and forgets every listener-bearing view.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.velnerel.wochu.R;

/**
 * Holds the fragment and the clicked views from construction until unbind. Implementing Unbinder
 * lets the owner release all bindings through one call without knowing the field list.
 */
public class MyNewFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null value marks the binding as already
     * released, and unbind uses that to reject a second call.
     */
    private MyNewFragment target;
    /**
     * Each of these fields keeps the exact View that received a click listener. This lets unbind
     * call setOnClickListener(null) on the same object even after the fragment's own reference has
     * been nulled. Each field is named after the fragment field, with View appended.
     */
    private View tvPhoneNumView;
    private View llPersonInfoView;
    private View tvYueView;
    private View tvYouhuiquanView;
    private View tvPaymentDueView;
    private View linMyPayingView;
    private View tvTobeShippedView;
    private View linMySendingView;
    private View tvShippedView;
    private View linMyReceivingView;
    private View tvTobeDiscussView;
    private View linMyEvaluatingView;
    private View tvAllOrderView;
    private View llAllOrderView;
    private View llWodetuangouView;
    private View llShouhuodizView;
    private View llShouchangView;
    private View llGuanyuView;
    private View llBangzhuView;
    private View llYijianView;
    private View llShezhiView;
    private View llKefuView;
    private View llYueView;
    private View llYouhuiquanView;
    private View rlRechargeView;
    private View ivAdView;
    private View unpayView;
    private View sendView;
    private View receiveView;
    private View discussView;
    private View circularHeadView;

    /**
     * Must run on the main thread because it reads the view tree and attaches listeners. source is
     * the root view to search, and every lookup below is required. If the layout lacks any of
     * these ids, or holds a widget of another type under one, construction fails with an
     * IllegalStateException whose message names the field. The binding object is then never
     * returned, though fields assigned before the failure stay set on the fragment.
     */
    @UiThread
    public MyNewFragment_ViewBinding(final MyNewFragment target, View source) {
        // Stored before any lookup so that unbind can later reach the fragment whose fields it
        // must clear.
        this.target = target;

        // One local is reused for every lookup. It only carries the widget currently being bound
        // between the find, the cast and the listener setup.
        View view;
        // The description string is used only in the exception message when the id is missing. It
        // names both the field and the click method that depend on this widget.
        view = Utils.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum' and method 'onViewClicked'");
        // castView checks the found view against TextView and throws at bind time. Without it, a
        // ClassCastException would surface later inside the fragment.
        target.tvPhoneNum = Utils.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        // Saved separately from target.tvPhoneNum because unbind nulls the fragment field before
        // it removes the listener.
        tvPhoneNumView = view;
        // DebouncingOnClickListener implements onClick and passes only clicks that survive its
        // debounce on to doClick. Rapid repeated taps therefore do not each reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable widget in this binding calls this same method with the clicked
                // view. The fragment can tell the widgets apart only by inspecting v, for example
                // its id.
                target.onViewClicked(v);
            }
        });
        // The same three steps repeat for each clickable widget: a required lookup, a typed cast
        // into the fragment field, and a listener that forwards to onViewClicked. Only the id, the
        // field name and the widget class change from block to block.
        view = Utils.findRequiredView(source, R.id.ll_person_info, "field 'llPersonInfo' and method 'onViewClicked'");
        target.llPersonInfo = Utils.castView(view, R.id.ll_person_info, "field 'llPersonInfo'", LinearLayout.class);
        llPersonInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yue, "field 'tvYue' and method 'onViewClicked'");
        target.tvYue = Utils.castView(view, R.id.tv_yue, "field 'tvYue'", TextView.class);
        tvYueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_youhuiquan, "field 'tvYouhuiquan' and method 'onViewClicked'");
        target.tvYouhuiquan = Utils.castView(view, R.id.tv_youhuiquan, "field 'tvYouhuiquan'", TextView.class);
        tvYouhuiquanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_payment_due, "field 'tvPaymentDue' and method 'onViewClicked'");
        target.tvPaymentDue = Utils.castView(view, R.id.tv_payment_due, "field 'tvPaymentDue'", TextView.class);
        tvPaymentDueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cast to LinearLayout. If the layout declares this id on another ViewGroup subclass,
        // castView throws during binding rather than at first use.
        view = Utils.findRequiredView(source, R.id.lin_my_paying, "field 'linMyPaying' and method 'onViewClicked'");
        target.linMyPaying = Utils.castView(view, R.id.lin_my_paying, "field 'linMyPaying'", LinearLayout.class);
        linMyPayingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tobe_shipped, "field 'tvTobeShipped' and method 'onViewClicked'");
        target.tvTobeShipped = Utils.castView(view, R.id.tv_tobe_shipped, "field 'tvTobeShipped'", TextView.class);
        tvTobeShippedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_my_sending, "field 'linMySending' and method 'onViewClicked'");
        target.linMySending = Utils.castView(view, R.id.lin_my_sending, "field 'linMySending'", LinearLayout.class);
        linMySendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shipped, "field 'tvShipped' and method 'onViewClicked'");
        target.tvShipped = Utils.castView(view, R.id.tv_shipped, "field 'tvShipped'", TextView.class);
        tvShippedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_my_receiving, "field 'linMyReceiving' and method 'onViewClicked'");
        target.linMyReceiving = Utils.castView(view, R.id.lin_my_receiving, "field 'linMyReceiving'", LinearLayout.class);
        linMyReceivingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tobe_discuss, "field 'tvTobeDiscuss' and method 'onViewClicked'");
        target.tvTobeDiscuss = Utils.castView(view, R.id.tv_tobe_discuss, "field 'tvTobeDiscuss'", TextView.class);
        tvTobeDiscussView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_my_evaluating, "field 'linMyEvaluating' and method 'onViewClicked'");
        target.linMyEvaluating = Utils.castView(view, R.id.lin_my_evaluating, "field 'linMyEvaluating'", LinearLayout.class);
        linMyEvaluatingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvAllOrder and llAllOrder are separate ids, each with its own listener and its own
        // retained View field, both forwarding to the shared handler.
        view = Utils.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder' and method 'onViewClicked'");
        target.tvAllOrder = Utils.castView(view, R.id.tv_all_order, "field 'tvAllOrder'", TextView.class);
        tvAllOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_all_order, "field 'llAllOrder' and method 'onViewClicked'");
        target.llAllOrder = Utils.castView(view, R.id.ll_all_order, "field 'llAllOrder'", LinearLayout.class);
        llAllOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llWodetuangou through llYouhuiquan are LinearLayout rows bound exactly like the ones
        // above. Each row keeps its own View field for unbind.
        view = Utils.findRequiredView(source, R.id.ll_wodetuangou, "field 'llWodetuangou' and method 'onViewClicked'");
        target.llWodetuangou = Utils.castView(view, R.id.ll_wodetuangou, "field 'llWodetuangou'", LinearLayout.class);
        llWodetuangouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shouhuodiz, "field 'llShouhuodiz' and method 'onViewClicked'");
        target.llShouhuodiz = Utils.castView(view, R.id.ll_shouhuodiz, "field 'llShouhuodiz'", LinearLayout.class);
        llShouhuodizView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shouchang, "field 'llShouchang' and method 'onViewClicked'");
        target.llShouchang = Utils.castView(view, R.id.ll_shouchang, "field 'llShouchang'", LinearLayout.class);
        llShouchangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_guanyu, "field 'llGuanyu' and method 'onViewClicked'");
        target.llGuanyu = Utils.castView(view, R.id.ll_guanyu, "field 'llGuanyu'", LinearLayout.class);
        llGuanyuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bangzhu, "field 'llBangzhu' and method 'onViewClicked'");
        target.llBangzhu = Utils.castView(view, R.id.ll_bangzhu, "field 'llBangzhu'", LinearLayout.class);
        llBangzhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yijian, "field 'llYijian' and method 'onViewClicked'");
        target.llYijian = Utils.castView(view, R.id.ll_yijian, "field 'llYijian'", LinearLayout.class);
        llYijianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shezhi, "field 'llShezhi' and method 'onViewClicked'");
        target.llShezhi = Utils.castView(view, R.id.ll_shezhi, "field 'llShezhi'", LinearLayout.class);
        llShezhiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_kefu, "field 'llKefu' and method 'onViewClicked'");
        target.llKefu = Utils.castView(view, R.id.ll_kefu, "field 'llKefu'", LinearLayout.class);
        llKefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yue, "field 'llYue' and method 'onViewClicked'");
        target.llYue = Utils.castView(view, R.id.ll_yue, "field 'llYue'", LinearLayout.class);
        llYueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_youhuiquan, "field 'llYouhuiquan' and method 'onViewClicked'");
        target.llYouhuiquan = Utils.castView(view, R.id.ll_youhuiquan, "field 'llYouhuiquan'", LinearLayout.class);
        llYouhuiquanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlRecharge is the only widget here cast to RelativeLayout. Its field in the fragment
        // must therefore be declared as RelativeLayout or a supertype for this assignment to
        // compile.
        view = Utils.findRequiredView(source, R.id.rl_recharge, "field 'rlRecharge' and method 'onViewClicked'");
        target.rlRecharge = Utils.castView(view, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
        rlRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here the clickable widgets are ImageViews. The class argument to castView makes
        // each assignment type-checked without an explicit cast.
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
        target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        ivAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // unpay, send, receive and discuss report to the same handler as every other clickable
        // widget. The view passed as v is the only way to tell a tap on one of them from a tap on
        // another.
        view = Utils.findRequiredView(source, R.id.unpay, "field 'unpay' and method 'onViewClicked'");
        target.unpay = Utils.castView(view, R.id.unpay, "field 'unpay'", ImageView.class);
        unpayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.receive, "field 'receive' and method 'onViewClicked'");
        target.receive = Utils.castView(view, R.id.receive, "field 'receive'", ImageView.class);
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.discuss, "field 'discuss' and method 'onViewClicked'");
        target.discuss = Utils.castView(view, R.id.discuss, "field 'discuss'", ImageView.class);
        discussView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivAllOrder has no listener, so it is looked up and cast in one call and gets no retained
        // View field. unbind only nulls it.
        target.ivAllOrder = Utils.findRequiredViewAsType(source, R.id.iv_all_order, "field 'ivAllOrder'", ImageView.class);
        // Lookups are independent searches of source, so their order does not change which widget
        // each field receives. A failure still stops binding at the first missing id, leaving
        // every later field unset.
        view = Utils.findRequiredView(source, R.id.circular_head, "field 'circularHead' and method 'onViewClicked'");
        target.circularHead = Utils.castView(view, R.id.circular_head, "field 'circularHead'", ImageView.class);
        circularHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last three fields are display-only. They are bound without listeners and need no
        // retained reference for unbind.
        target.tvApkVersion = Utils.findRequiredViewAsType(source, R.id.tv_apk_version, "field 'tvApkVersion'", TextView.class);
        // ptrsv must be the library's PullToRefreshScrollView. findRequiredViewAsType throws if
        // the layout places a different class under this id.
        target.ptrsv = Utils.findRequiredViewAsType(source, R.id.ptrsv, "field 'ptrsv'", PullToRefreshScrollView.class);
        target.ivPersonCenterBg = Utils.findRequiredViewAsType(source, R.id.iv_person_center_bg, "field 'ivPersonCenterBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared just below, while the fragment's own
        // fields still have to be nulled through this reference.
        MyNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown, so the binding no longer refers to the fragment
        // once unbind returns.
        this.target = null;

        // Every field the constructor assigned is nulled here, including the four without
        // listeners. After unbind the fragment holds no widget references, and any fragment code
        // that reads these fields afterwards sees null.
        target.tvPhoneNum = null;
        target.llPersonInfo = null;
        target.tvYue = null;
        target.tvYouhuiquan = null;
        target.tvPaymentDue = null;
        target.linMyPaying = null;
        target.tvTobeShipped = null;
        target.linMySending = null;
        target.tvShipped = null;
        target.linMyReceiving = null;
        target.tvTobeDiscuss = null;
        target.linMyEvaluating = null;
        target.tvAllOrder = null;
        target.llAllOrder = null;
        target.llWodetuangou = null;
        target.llShouhuodiz = null;
        target.llShouchang = null;
        target.llGuanyu = null;
        target.llBangzhu = null;
        target.llYijian = null;
        target.llShezhi = null;
        target.llKefu = null;
        target.llYue = null;
        target.llYouhuiquan = null;
        target.rlRecharge = null;
        target.ivAd = null;
        target.unpay = null;
        target.send = null;
        target.receive = null;
        target.discuss = null;
        target.ivAllOrder = null;
        target.circularHead = null;
        target.tvApkVersion = null;
        target.ptrsv = null;
        target.ivPersonCenterBg = null;

        // Listeners are removed through the views this binding kept, not through the fragment
        // fields that were nulled above. Removing them stops a later tap from reaching
        // onViewClicked on a fragment whose widget fields are now null.
        tvPhoneNumView.setOnClickListener(null);
        tvPhoneNumView = null;
        llPersonInfoView.setOnClickListener(null);
        llPersonInfoView = null;
        tvYueView.setOnClickListener(null);
        tvYueView = null;
        tvYouhuiquanView.setOnClickListener(null);
        tvYouhuiquanView = null;
        tvPaymentDueView.setOnClickListener(null);
        tvPaymentDueView = null;
        linMyPayingView.setOnClickListener(null);
        linMyPayingView = null;
        tvTobeShippedView.setOnClickListener(null);
        tvTobeShippedView = null;
        linMySendingView.setOnClickListener(null);
        linMySendingView = null;
        tvShippedView.setOnClickListener(null);
        tvShippedView = null;
        linMyReceivingView.setOnClickListener(null);
        linMyReceivingView = null;
        tvTobeDiscussView.setOnClickListener(null);
        tvTobeDiscussView = null;
        linMyEvaluatingView.setOnClickListener(null);
        linMyEvaluatingView = null;
        tvAllOrderView.setOnClickListener(null);
        tvAllOrderView = null;
        llAllOrderView.setOnClickListener(null);
        llAllOrderView = null;
        llWodetuangouView.setOnClickListener(null);
        llWodetuangouView = null;
        llShouhuodizView.setOnClickListener(null);
        llShouhuodizView = null;
        llShouchangView.setOnClickListener(null);
        llShouchangView = null;
        llGuanyuView.setOnClickListener(null);
        llGuanyuView = null;
        llBangzhuView.setOnClickListener(null);
        llBangzhuView = null;
        llYijianView.setOnClickListener(null);
        llYijianView = null;
        llShezhiView.setOnClickListener(null);
        llShezhiView = null;
        llKefuView.setOnClickListener(null);
        llKefuView = null;
        llYueView.setOnClickListener(null);
        llYueView = null;
        llYouhuiquanView.setOnClickListener(null);
        llYouhuiquanView = null;
        rlRechargeView.setOnClickListener(null);
        rlRechargeView = null;
        ivAdView.setOnClickListener(null);
        ivAdView = null;
        unpayView.setOnClickListener(null);
        unpayView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
        discussView.setOnClickListener(null);
        discussView = null;
        // circularHead is the last listener-bearing view. The four display-only widgets were never
        // stored here, so nothing else is left to detach.
        circularHeadView.setOnClickListener(null);
        circularHeadView = null;
    }
}
