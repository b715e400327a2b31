/*
 * Builds its whole layout in code: each constructor calls initView, which creates the two
 * TextViews that setTips and setTipsB later write into. The content is a vertical, centred column:
 * the main tip, and under it the second line, which stays hidden until setTipsB gets non-empty
 * text. The match_parent params set in initView are replaced whenever a parent adds the view with
 * params of its own.
 */
package com.velnerel.wochu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数据为空时的展示View: a centred tip ("数据为空" until {@link #setTips} changes it) and an optional
 * second, smaller line set with {@link #setTipsB}. Meant for {@code AdapterView.setEmptyView}.
 */
public class ListEmptyView extends LinearLayout {

    /**
     * Main tip; holds the default text from initView until setTips replaces it.
     */
    private TextView mTipsText;
    /**
     * Second, smaller and lighter line; GONE until setTipsB is given text.
     */
    private TextView mTipsBText;

    public ListEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 8dp in pixels, truncated by the int cast: at density 1.5 this is 12px, at 2.0 it is
        // 16px.
        int gap = (int) (8 * context.getResources().getDisplayMetrics().density);

        mTipsText = new TextView(context);
        mTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTipsText.setTextColor(0xFF999999);
        mTipsText.setGravity(Gravity.CENTER);
        mTipsText.setText("数据为空");
        addView(mTipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTipsBText = new TextView(context);
        mTipsBText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTipsBText.setTextColor(0xFFBBBBBB);
        mTipsBText.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE takes no space, so the main tip alone stays centred.
        mTipsBText.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = gap;
        addView(mTipsBText, params);
    }

    /**
     * Changes only the text and never the visibility, unlike setTipsB.
     */
    public void setTips(String tips) {
        mTipsText.setText(tips);
    }

    /** Second line under the tip; empty hides it. */
    public void setTipsB(String tips) {
        mTipsBText.setText(tips);
        // TextUtils.isEmpty counts both null and "" as empty, so either hides the line.
        mTipsBText.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
