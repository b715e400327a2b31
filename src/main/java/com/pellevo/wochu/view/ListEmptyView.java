/*
 * Placeholder shown when a list has no data. It fills itself with the pull_to_refresh_empty_text
 * layout and shows a default tip until setTips replaces it.
 */
package com.pellevo.wochu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * 数据为空时的展示View
 */
public class ListEmptyView extends LinearLayout {

    private Context mContext;
    private TextView mTipsText;

    public ListEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_empty_text,
                null);
        // Inflated without a parent, so both dimensions are set to fill this view.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mTipsText = (TextView) view.findViewById(R.id.txt_tips);

        mTipsText.setText("数据为空");

        addView(view);
    }

    public void setTips(String tips) {
        // Usable any time after construction, since the text view is found in the constructor.
        mTipsText.setText(tips);
    }

}
