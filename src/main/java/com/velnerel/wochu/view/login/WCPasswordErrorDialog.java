/*
 * Shows a fixed message card. The constructor only stores the texts and the listener; onCreate
 * builds the views. The card is a rounded white FrameLayout holding a centred column (title,
 * message, action button) with a close glyph laid over its top-right corner, and it is sized to
 * 80% of the screen width. onClick tells the two buttons apart by identity, and every click closes
 * the dialog.
 */
package com.velnerel.wochu.view.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

/**
 * Login error dialog: a title, a message and one action button (e.g. "找回密码" or "联系客服"),
 * plus a "×" in the corner that only closes it. The button calls
 * {@link OnConfirmListener#confirm()} and then closes the dialog. The content is built in code.
 */
public class WCPasswordErrorDialog extends Dialog implements View.OnClickListener {

    /**
     * The texts are final and read only in onCreate, so they stay fixed for the dialog's whole
     * life.
     */
    private final String title;
    private final String message;
    private final String buttonText;
    private final OnConfirmListener onConfirmListener;
    /**
     * Created in onCreate and compared by identity in onClick to decide whether the listener runs.
     */
    private TextView btnConfirm;
    private TextView btnClose;

    public WCPasswordErrorDialog(Context context, String title, String message, String buttonText,
                                 OnConfirmListener onConfirmListener) {
        super(context, R.style.WochuDialog);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp, used both as the inner padding of the column and as the gap above the action
        // button.
        int padding = (int) (20 * density);

        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The rounded background sits on the frame, so the close glyph falls inside the same card.
        background.setCornerRadius(8 * density);
        frame.setBackgroundDrawable(background);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        // A null or empty title removes the view with GONE, so it leaves no blank space. The
        // message gets no such check.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        content.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setTextColor(0xFF666666);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(message);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 12 dp gap above the message. This margin also applies when the title is hidden.
        messageParams.topMargin = (int) (12 * density);
        content.addView(tvMessage, messageParams);

        btnConfirm = new TextView(context);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setGravity(Gravity.CENTER);
        btnConfirm.setText(buttonText);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(0xFF6EB042);
        // A 20 dp radius on a 40 dp tall button makes both ends fully round.
        buttonBackground.setCornerRadius(20 * density);
        btnConfirm.setBackgroundDrawable(buttonBackground);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        buttonParams.topMargin = padding;
        content.addView(btnConfirm, buttonParams);

        // The content is added before the close glyph, so the glyph is drawn on top of it and gets
        // touches in its corner first.
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        btnClose = new TextView(context);
        btnClose.setText("×");
        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnClose.setTextColor(0xFF999999);
        int closePadding = (int) (10 * density);
        // Horizontal padding only, which widens the tap area of the glyph sideways.
        btnClose.setPadding(closePadding, 0, closePadding, 0);
        frame.addView(btnClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // 80% of the screen width: a 1080 px wide screen gives 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        setContentView(frame, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is given the same width as the content. getWindow() can return null, hence
        // the check.
        if (getWindow() != null) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnConfirm.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close glyph skips the listener. For the action button, the listener runs before the
        // dialog closes.
        if (v == btnConfirm && onConfirmListener != null) {
            onConfirmListener.confirm();
        }
        dismiss();
    }

    public interface OnConfirmListener {
        void confirm();
    }
}
