/*
 * Cart quantity editor: it shows a number in an EditText with minus and plus buttons, enables or
 * disables them against a purchase limit and a status code, and hands the final text to the
 * listener's confirm, or calls cancel. The constructor stores its arguments and onCreate applies
 * them through bindViews then initData. Buttons route through onClick, and a TextWatcher re-checks
 * both buttons on every text change, including changes made by plus and minus.
 */
package com.velnerel.wochu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnerel.wochu.R;

public class WCCartDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView mTv_dialog_title;
	private EditText mTv_dialog_content;
	private Button mBut_dialog_cancel;
	private Button mBut_dialog_confirm;
	private Button mSubBtn, mAddBtn;//购物车使用

	private String dialogTitleStr;
	private String dialogContentStr;
	private String dialogCancelStr;
	private String dialogConfirmStr;

	private OnDialogButListener mOnDialogButListener;

	/**
	 * Plus can be enabled only when this is 0 or 2, both in initData and in the text watcher.
	 */
	int status = 0;//状态
	/**
	 * Upper bound for the quantity; plus is disabled once the number reaches it.
	 */
	int limit = 0;//限购数量

	public WCCartDialog(Context context, String dialogTitleStr,
                        String dialogContentStr, String dialogCancelStr,
                        String dialogConfirmStr, int limit, int status,
                        OnDialogButListener onDialogButListener) {
		super(context, R.style.WochuDialog);
		this.mContext = context;
		this.dialogTitleStr = dialogTitleStr;
		this.dialogContentStr = dialogContentStr;
		this.dialogCancelStr = dialogCancelStr;
		this.dialogConfirmStr = dialogConfirmStr;
		this.mOnDialogButListener = onDialogButListener;
		this.limit = limit;
		this.status = status;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_cart);
		setCancelable(false);
		bindViews();
		initData();
	}

	private void bindViews() {
		mTv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		mTv_dialog_content = (EditText) findViewById(R.id.tv_num_buy);
		mBut_dialog_cancel = (Button) findViewById(R.id.but_dialog_cancel);
		mBut_dialog_confirm = (Button) findViewById(R.id.but_dialog_confirm);
		mSubBtn = (Button) findViewById(R.id.btn_num_sub);
		mAddBtn = (Button) findViewById(R.id.btn_num_add);
	}

	private void initData() {
		// dialogContentStr must be a base-10 integer string, or Integer.valueOf throws
		// NumberFormatException and the dialog fails to build.
		int count = Integer.valueOf(dialogContentStr);
		// The watcher is added only after setText below, so it does not fire for the first value
		// and this block alone sets the starting states. At or over the limit only plus is
		// touched, so minus keeps its layout state. Example: limit 5, count 3, status 1 disables
		// plus and enables minus.
		if (count >= limit) {
			mAddBtn.setEnabled(false);
		} else {
			if (status == 0 || status == 2) {
				mAddBtn.setEnabled(true);
			} else {
				mAddBtn.setEnabled(false);
			}
			if (count <= 1) {
				mSubBtn.setEnabled(false);
			} else {
				mSubBtn.setEnabled(true);
			}
		}

		mTv_dialog_title.setText(dialogTitleStr);
		mTv_dialog_content.setText(dialogContentStr);
		// Puts the cursor after the last digit.
		mTv_dialog_content.setSelection(dialogContentStr.length());
		mBut_dialog_cancel.setText(dialogCancelStr);
		mBut_dialog_confirm.setText(dialogConfirmStr);
		mBut_dialog_cancel.setOnClickListener(this);
		mBut_dialog_confirm.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
		mTv_dialog_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					int a = Integer.valueOf(s.toString().trim());
					// With limit 5: a value of 1 disables sub, 3 enables sub (and add if status allows), and 5 disables add.
					if (a <= 1) {
						mSubBtn.setEnabled(false);
					} else {
						mSubBtn.setEnabled(true);
					}
					// countLimit is true only below the limit, so reaching it turns plus off
					// whatever the status.
					if (!countLimit(a, limit)) {
						mAddBtn.setEnabled(false);
					} else {
						mAddBtn.setEnabled(status == 0 || status == 2);

					}
				}
			}
		});
	}

	/**
	 * 设置限购数量
	 * @param limit
	 */
	public void setLimitCount(int limit){
		// Only stores the value; the buttons are re-checked on the next text change.
		this.limit = limit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_dialog_cancel:
				// Called without a null check, so the constructor must receive a non-null
				// listener.
				mOnDialogButListener.cancel();
				dismiss();
				break;
			case R.id.but_dialog_confirm:
				// Passes the raw text, untrimmed and possibly empty; no limit check happens here.
				mOnDialogButListener.confirm(mTv_dialog_content.getText()
                        .toString());
                dismiss();
                break;
            // Plus does not check the limit itself; the watcher disables it when the new value
            // reaches the limit. Example: limit 5, text 4 becomes 5 and plus turns off.
            case R.id.btn_num_add:// 加
				String addText = mTv_dialog_content.getText().toString().trim();
				if (addText.length() == 0) {
					break;
				}
				int count = Integer.valueOf(addText);
                mTv_dialog_content.setText((++count) + "");
                mTv_dialog_content.setSelection(mTv_dialog_content.getText()
                        .length());
                break;

            case R.id.btn_num_sub:// 减
				String subText = mTv_dialog_content.getText().toString().trim();
				if (subText.length() == 0) {
					break;
				}
				int countSub = Integer.valueOf(subText);
                // Keeps the value at 1 or more; return has the same effect as break since nothing
                // follows the switch.
                if (countSub <= 1) {
                    return;
                }
                mSubBtn.setEnabled(true);
                mTv_dialog_content.setText((--countSub) + "");
                mTv_dialog_content.setSelection(mTv_dialog_content.getText()
                        .length());
                break;
            default:
                break;
        }

    }

    /**
     * True only when count is strictly below limit, e.g. (4, 5) gives true and (5, 5) gives false.
     */
    public boolean countLimit(int count, int limit) {

        int tv = count;
        int lim = limit;
        if (tv < lim) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 设定回调监听接口
     *
     */
    public interface OnDialogButListener {
        public void cancel();

        public void confirm(String content);
    }

}
