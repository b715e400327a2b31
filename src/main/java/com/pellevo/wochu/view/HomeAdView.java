/*
 * Home page header that inflates home_ad_layout, adds it as its only child, and exposes the ad
 * container, pager and flipper as public fields for the caller to populate. The marketing banner
 * panel is shown and bound only when the marketing helper reports its key as active.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.velnerel.wochu.R;
import com.lorvirex.MWImageView;
import com.lorvirex.MarketingHelper;

/**
 * 初始化首页头部数据 可将动态控件添加到此中
 */
public class HomeAdView extends LinearLayout {

    private Context mContext;

    public Button[] mPointBtns;
    public ViewPager mAdViewPager;
    public ViewFlipper vf;
    public LinearLayout mAdLayout;
    public View mwView;

    /* 魔窗列表图片展示 */
    MWImageView mImageView;

    public HomeAdView(Context context) {
        super(context);
        initView(context);
    }

    public HomeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化头部控件
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;

        // Inflated without a parent, so width and height are set explicitly here.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.home_ad_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mAdLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
        mAdViewPager = (ViewPager) view.findViewById(R.id.home_ad_view_pager);
        vf = (ViewFlipper) view.findViewById(R.id.my_flipper);

        // 魔窗布局
        mwView = view.findViewById(R.id.mw_layout);
        // 检查是否开启魔窗
        if (MarketingHelper.currentMarketing(context).isActive("ILYKKGRS")) {
            // Only when the key is active. Otherwise mwView keeps its visibility from the layout
            // and mImageView stays null, so callers must check it before use.
            mwView.setVisibility(VISIBLE);
            mImageView = (MWImageView) view.findViewById(R.id.homeBanner);
            mImageView.bindEvent("ILYKKGRS");
        }
        addView(view);
    }

}
