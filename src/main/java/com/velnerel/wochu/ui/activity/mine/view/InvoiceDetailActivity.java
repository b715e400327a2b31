/*
 * Shows the invoice for one order and lets the user resend the invoice email, change the email
 * address, or open the phone dialer for customer service. initData reads the order id from the
 * launching intent and asks the presenter for the invoice. The presenter answers through
 * onGetInvoiceDetailSuccess and onResendEmailSuccess. The detail rows start hidden, and each one
 * is shown only when the loaded data calls for it. Leaving through the back button or the
 * resend-success dialog opens OrderAllListAct and finishes this screen.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.ui.activity.aftershop.dialog.WochuDialog;
import com.velnerel.wochu.ui.activity.cart.entity.MessageTO;
import com.velnerel.wochu.ui.activity.mine.contract.InvoiceDetailContract;
import com.velnerel.wochu.ui.activity.mine.entity.InvoiceTo;
import com.velnerel.wochu.ui.activity.mine.presenter.InvoiceDetailPresenter;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;

/**
 * 功    能: 发票详情
 */

public class InvoiceDetailActivity extends BaseCommonActivity<InvoiceDetailPresenter> implements InvoiceDetailContract {
    /**
     * Intent extra key for the order id, read as a long; if the extra is missing, initData gets 0.
     */
    public final static String ORDER_ID = "order_id";

    TextView tvInvoiceType;//发票类型
    private LinearLayout llInvoiceTitle;//发票抬头
    private LinearLayout llInvoiceTaxpayer;//纳税人识别号
    private LinearLayout llInvoiceAmount;//发票金额
    private LinearLayout llInvoiceTime;//创建时间

    private TextView tvInvoiceTitle;
    private TextView tvInvoiceTaxpayer;
    private TextView tvInvoiceAmount;
    private TextView tvInvoiceTime;

    private EditText etEmail;
    private TextView tvUpdateEmail;
    /**
     * True while the email field is editable. Each tap on tvUpdateEmail flips it, and the tap that
     * sets it back to false sends the edited address.
     */
    private boolean isEditEmail = false;

    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_detail);
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_detail_title);
        findViewById(R.id.tv_control).setVisibility(View.GONE);

        tvInvoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        llInvoiceTitle = (LinearLayout) findViewById(R.id.ll_invoice_title);
        llInvoiceTaxpayer = (LinearLayout) findViewById(R.id.ll_invoice_taxpayer);
        llInvoiceAmount = (LinearLayout) findViewById(R.id.ll_invoice_amount);
        llInvoiceTime = (LinearLayout) findViewById(R.id.ll_invoice_time);

        // All detail rows stay hidden until onGetInvoiceDetailSuccess runs, so a screen without
        // loaded data shows no empty rows.
        llInvoiceTitle.setVisibility(View.GONE);
        llInvoiceTaxpayer.setVisibility(View.GONE);
        llInvoiceAmount.setVisibility(View.GONE);
        llInvoiceTime.setVisibility(View.GONE);

        tvInvoiceTitle = (TextView) findViewById(R.id.tv_invoice_title);
        tvInvoiceTaxpayer = (TextView) findViewById(R.id.tv_invoice_taxpayer);
        tvInvoiceAmount = (TextView) findViewById(R.id.tv_invoice_amount);
        tvInvoiceTime = (TextView) findViewById(R.id.tv_invoice_time);

        etEmail = (EditText) findViewById(R.id.et_email);
        tvUpdateEmail = (TextView) findViewById(R.id.tv_update_email);
        // The email can be edited only after tapping tvUpdateEmail, which enables the field.
        etEmail.setEnabled(false);

        //重发按钮
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Resends for the orderId read in initData; the presenter reports success through
                // onResendEmailSuccess.
                mPresenter.resendOrderInvoiceEmail(orderId);
            }
        });
        //联系客服按钮
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callCustomerService(InvoiceDetailActivity.this);
            }
        });

        //编辑邮箱
        tvUpdateEmail.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps alternate. First tap: the field is enabled and the button shows the save
                // text. Second tap: the field is locked again, the label is reset, and the current
                // text is sent to the presenter with orderId.
                if (!isEditEmail) {//编辑
                    etEmail.setEnabled(true);
                    tvUpdateEmail.setText(R.string.save);
                    isEditEmail = true;
                } else {//保存
                    isEditEmail = false;
                    etEmail.setEnabled(false);
                    tvUpdateEmail.setText(R.string.alter_pwd);
                    mPresenter.updateEmail(etEmail.getText().toString(), orderId);
                }
            }
        });
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus, the cursor moves to the end of the current address, so typing
                    // extends the text instead of starting at position 0.
                    etEmail.setSelection(etEmail.getText().toString().length());
                }
            }
        });
        //返回键
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Back always opens the order list rather than relying on the previous screen, and
                // finish removes this screen from the stack.
                intentTo(mContext, OrderAllListAct.class);
                finish();
            }
        });
    }

    /**
     * Order whose invoice is shown. It is set only in initData and is also used for the resend and
     * email-update calls.
     */
    private long orderId;

    @Override
    protected void initData() {
        orderId = getIntent().getLongExtra(ORDER_ID, 0);
        // The result arrives in onGetInvoiceDetailSuccess.
        mPresenter.getInvoiceDetail(orderId);
    }

    @Override
    protected InvoiceDetailPresenter initPresent() {
        return new InvoiceDetailPresenter(this);
    }

    @Override
    public void onGetInvoiceDetailSuccess(InvoiceTo invoiceTO) {
        // The amount, time and type rows are always shown. Type 2 also shows the title and
        // taxpayer-number rows with the company icon. Any other type value takes the personal
        // branch, and those two rows stay hidden.
        llInvoiceAmount.setVisibility(View.VISIBLE);
        llInvoiceTime.setVisibility(View.VISIBLE);
        tvInvoiceType.setVisibility(View.VISIBLE);
        if (invoiceTO.getInvoiceType() == 2) {
            tvInvoiceType.setText(R.string.tv_invoice_company);
            Drawable left = mContext.getResources().getDrawable(R.drawable.bg_company);
            tvInvoiceType.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            llInvoiceTitle.setVisibility(View.VISIBLE);
            llInvoiceTaxpayer.setVisibility(View.VISIBLE);
            tvInvoiceTitle.setText(invoiceTO.getInvoiceTitle());
            tvInvoiceTaxpayer.setText(invoiceTO.getTaxIdentificationNum());
        } else {
            tvInvoiceType.setText(R.string.tv_invoice_person);
            Drawable left = mContext.getResources().getDrawable(R.drawable.bg_person);
            tvInvoiceType.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
        // The amount is joined with the yuan sign by string concatenation, so an amount of 12.5
        // displays as "12.5元".
        tvInvoiceAmount.setText(invoiceTO.getOrderAmount() + "元");
        tvInvoiceTime.setText(invoiceTO.getCreatedTime());
        // Fills the email field while it is still disabled. This text is what the save tap sends
        // unless the user edits it first.
        etEmail.setText(invoiceTO.getEmail());
    }

    @Override
    public void onResendEmailSuccess(MessageTO messageTO) {
        // Called after a successful resend. The message says the email will arrive within 24
        // hours, and confirming leaves for the order list.
        payFailedDialog("操作成功，将在24小时内发送到邮箱");
    }


    /**
     * Asks for confirmation first. Confirm opens the dialer with a fixed number through
     * ACTION_DIAL, which does not place the call itself. Any exception from starting the dialer is
     * caught and ignored, so the screen stays as it is; cancel does nothing.
     */
    private void callCustomerService(final Context context) {
        WochuDialog wochuDialog = new WochuDialog(context, "提示",
                "是否拨打客服电话？", "取消", "拨打", new WochuDialog.OnDialogButListener() {
            @Override
            public void confirm() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:4001234567");
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void cancel() {

            }
        });
        // A WochuDialog that is a Dialog is shown through VdsAgent.showDialog; otherwise its own
        // show is called.
        if (!(wochuDialog instanceof Dialog)) {
            wochuDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wochuDialog);
        }
    }

    /**
     * Single-button dialog with a success title, used by onResendEmailSuccess. Its only button
     * finishes this screen and opens the order list.
     */
    public void payFailedDialog(String msg) {
        WochuDialogSingleBut wochuDialog = new WochuDialogSingleBut(mContext, "操作成功", msg, "我知道了", new WochuDialogSingleBut.OnDialogButListener() {
            @Override
            public void confirm() {
                finish();
                intentTo(mContext, OrderAllListAct.class);
            }
        });
        if (!(wochuDialog instanceof Dialog)) {
            wochuDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) wochuDialog);
        }
    }
}
