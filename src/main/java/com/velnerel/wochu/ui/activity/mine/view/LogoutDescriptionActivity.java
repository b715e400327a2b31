/*
 * First screen of account cancellation, showing the explanation and a logout button. The button
 * only asks the presenter, which replies through onGetAccountBalanceShowDialog with whether a
 * warning is needed. With a warning, a dialog offers to dial customer service or to continue.
 * Without one, the user goes straight on to LogoutVerifyActivity.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.ui.activity.mine.contract.LogoutDecriptionContract;
import com.velnerel.wochu.ui.activity.mine.presenter.LogoutDescriptionPresenter;
import com.velnerel.wochu.view.dialog.LogoutWarningDialog;

public class LogoutDescriptionActivity extends BaseCommonActivity<LogoutDescriptionPresenter> implements LogoutDecriptionContract {
    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_description);
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.tv_logout_title);
        TextView tvControl = (TextView) findViewById(R.id.tv_control);
        tvControl.setVisibility(View.GONE);

        //返回键
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        //注销按钮
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The screen does not move on here; the next step is chosen in
                // onGetAccountBalanceShowDialog.
                mPresenter.getIndividualCenter();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LogoutDescriptionPresenter initPresent() {
        return new LogoutDescriptionPresenter(this);
    }

    @Override
    public void onGetAccountBalanceShowDialog(boolean showDialog) {
        if (showDialog) {
            final LogoutWarningDialog dialog = new LogoutWarningDialog(this);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
            // The listener is attached after the dialog is shown. Each button performs its action
            // and then dismisses the dialog.
            dialog.addListener(new LogoutWarningDialog.ClickListener() {
                @Override
                public void onClickCall() {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:4001234567");
                    intent.setData(data);
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void onClickToLogout() {
                    toNext();
                    dialog.dismiss();
                }
            });
        } else {
            toNext();
        }
    }

    /**
     * Shared by the no-warning path and the dialog's continue button. This screen is not finished
     * here.
     */
    private void toNext() {
        intentTo(mContext, LogoutVerifyActivity.class);
    }
}
