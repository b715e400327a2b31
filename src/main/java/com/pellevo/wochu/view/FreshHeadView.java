/*
 * Header for a fresh-food category list. It inflates fresh_head_layout once in the constructor,
 * adds it as its only child, and exposes the time row and its three text views as public fields
 * for the caller to fill.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 每日鲜食单个分类列表头部数据显示view
 */
public class FreshHeadView extends LinearLayout {

    private Context mContext;

    public LinearLayout linTime;
    public TextView tvTime, tvEnd, tvToday;

    public FreshHeadView(Context context) {
        super(context);
        initView(context);
    }

    public FreshHeadView(Context context, AttributeSet attrs) {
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

        // Inflated without a parent, so the XML root's layout params are dropped. The explicit
        // full width and content height below replace them.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fresh_head_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        linTime = (LinearLayout) view.findViewById(R.id.lin_fresh_time);
        tvTime = (TextView) view.findViewById(R.id.tv_fresh_time);
        tvEnd = (TextView) view.findViewById(R.id.tv_fresh_end);
        tvToday = (TextView) view.findViewById(R.id.tv_fresh_today);

        addView(view);
    }

}
