/*
 * Hosts two recharge tabs, tv_left for RechargeOnLineFragment and tv_right for
 * RechargeCardFragment, showing one at a time in fl_container. Title-bar views are bound by
 * ButterKnife in onCreate and released in onDestroy, while the tab labels are looked up by hand in
 * initView. setSelected hides both fragments, adds the chosen one on first use or shows it again,
 * and restyles the labels; tab clicks call resetImage first. The title control opens
 * WochuAccountDetailAct.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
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
import com.velnerel.wochu.ui.activity.RechargeCardFragment;
import com.velnerel.wochu.ui.activity.RechargeOnLineFragment;
import com.velnerel.wochu.ui.activity.WochuAccountDetailAct;
import com.velnerel.wochu.utils.CommonUtil;

public class WochuRechargeAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    private static final String INTENT_VOUCHER_COUNT = "intent_voucher_count";
    /**
     * The tags let setSelected find fragments the FragmentManager already holds, for example after
     * the activity is recreated, instead of adding a second copy.
     */
    private static final String TAG_ONLINE = "recharge_online";
    private static final String TAG_CARD = "recharge_card";

    private TextView tvLeft;
    private TextView tvRight;
    private RechargeOnLineFragment rechargeOnLineFragment;
    private RechargeCardFragment rechargeCardFragment;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wochu_recharge_layout);
        // Binding has to come before initView, which uses tvTitle and tvControl.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // 设置标题
        tvTitle.setText(getString(R.string.wochu_person_account));
        tvControl.setText(getString(R.string.wochu_account_detail));
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);

        // Starts on the online tab; case 0 sets both backgrounds itself, so resetImage is not
        // needed here.
        setSelected(0);
    }

    private void setSelected(int index) {
        // 隐藏软键盘
        CommonUtil.hideSoftInput(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fields are null on first use or after recreation; the tag lookup recovers fragments
        // the manager still holds.
        if (rechargeOnLineFragment == null) {
            rechargeOnLineFragment = (RechargeOnLineFragment) fragmentManager.findFragmentByTag(TAG_ONLINE);
        }
        if (rechargeCardFragment == null) {
            rechargeCardFragment = (RechargeCardFragment) fragmentManager.findFragmentByTag(TAG_CARD);
        }
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // Hiding both first leaves only the fragment chosen below visible; the fragments stay
        // added, so switching back keeps their state.
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                // Added once, then only shown on later selections.
                if (rechargeOnLineFragment == null) {
                    rechargeOnLineFragment = new RechargeOnLineFragment();
                    fragmentTransaction.add(R.id.fl_container, rechargeOnLineFragment, TAG_ONLINE);
                } else {
                    fragmentTransaction.show(rechargeOnLineFragment);
                }
                tvLeft.setBackgroundResource(R.drawable.ic_selected);
                tvRight.setBackgroundResource(R.drawable.ic_unselected);
                tvLeft.setTextColor(getResources().getColor(R.color.recharge_selected));
                tvRight.setTextColor(getResources().getColor(R.color.recharge_unselected));
                tvLeft.setTextSize(18);
                tvRight.setTextSize(18);
                break;
            case 1:
                if (rechargeCardFragment == null) {
                    rechargeCardFragment = new RechargeCardFragment();
                    fragmentTransaction.add(R.id.fl_container, rechargeCardFragment, TAG_CARD);
                } else {
                    fragmentTransaction.show(rechargeCardFragment);
                }

                // Only tvRight's background is set here; tvLeft gets its unselected background
                // from resetImage, which onClick calls before setSelected.
                tvRight.setBackgroundResource(R.drawable.ic_selected);

                tvLeft.setTextColor(getResources().getColor(R.color.recharge_unselected));
                tvRight.setTextColor(getResources().getColor(R.color.recharge_selected));

                tvLeft.setTextSize(18);
                tvRight.setTextSize(18);
                break;
            default:
                break;
        }
        // A single commit applies the hides and the add or show together.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (rechargeOnLineFragment != null) {
            fragmentTransaction.hide(rechargeOnLineFragment);
        }
        if (rechargeCardFragment != null) {
            fragmentTransaction.hide(rechargeCardFragment);
        }
    }

    /**
     * Handled through ButterKnife, separately from onClick, which covers the tab labels registered
     * in initView.
     */
    @OnClick({R.id.ll_back, R.id.tv_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_control:
                // 跳转到储值明细页
                intentTo(this, WochuAccountDetailAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mUnbinder.unbind();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clears both backgrounds before setSelected marks the chosen one; the card tab depends on
        // this because its case sets only tvRight.
        resetImage();
        switch (v.getId()) {
            case R.id.tv_left:
                setSelected(0);
                break;
            case R.id.tv_right:
                setSelected(1);
                break;
        }
    }

    private void resetImage() {
        tvLeft.setBackgroundResource(R.drawable.ic_unselected);
        tvRight.setBackgroundResource(R.drawable.ic_unselected);
    }
}
