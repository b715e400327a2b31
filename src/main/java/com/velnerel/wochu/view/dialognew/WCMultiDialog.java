/*
 * A dialog that lists a recharge goods entry's vouchers in a RecyclerView with dividers, under a
 * title and a subtitle. The constructor stores the texts and the list, and onCreate inflates the
 * layout, binds the views and builds the adapter. The confirm button only dismisses the dialog.
 * ButterKnife bindings are released in onStop and restored in onStart if they were cleared.
 */
package com.velnerel.wochu.view.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.beans.recharge.RechargeListBean;
import com.velnerel.wochu.view.dialognew.adapter.WCMultiDialogAdapter;
import com.velnerel.wochu.view.widget.DividerItemDecoration;

import java.util.List;

public class WCMultiDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_mini_title)
    TextView tvDialogMiniTitle;
    @BindView(R.id.rv_dialog_content)
    RecyclerView rvDialogContent;
    @BindView(R.id.but_dialog_confirm)
    Button butDialogConfirm;
    private Context mContext;
    private String mTitle;
    private String mMiniTitle;
    private List<RechargeListBean.GoodsEntity.VouchersEntity> lists;
    private OnDialogButListener mOnDialogButListener;
    private Unbinder mUnbinder;
    private WCMultiDialogAdapter wcMultiDialogAdapter;

    public WCMultiDialog(@NonNull Context context, String title, String miniTitle, List<RechargeListBean.GoodsEntity.VouchersEntity> lists) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.mTitle = title;
        this.mMiniTitle = miniTitle;
        this.lists = lists;
        // Calling size here means a null list throws at construction, before the dialog is ever
        // shown.
        LogUtils.i(lists.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wc_multi);
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A null or empty title keeps whatever text the layout sets.
        if (tvDialogTitle != null && !TextUtils.isEmpty(mTitle)) {
            tvDialogTitle.setText(mTitle);
        }
        if (tvDialogMiniTitle != null && !TextUtils.isEmpty(mMiniTitle)) {
            tvDialogMiniTitle.setText(mMiniTitle);
        }
        // The adapter gets the application context, while the divider below gets the dialog's own
        // context.
        wcMultiDialogAdapter = new WCMultiDialogAdapter(WochuApplication.getInstance().getApplicationContext(), lists);
        rvDialogContent.addItemDecoration(new DividerItemDecoration(mContext, 1));
        rvDialogContent.setAdapter(wcMultiDialogAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUnbinder == null) {
            // Rebinds the view fields if onStop cleared them, because onCreate does not run again
            // when the same dialog is shown a second time.
            mUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check prevents a second unbind, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick(R.id.but_dialog_confirm)
    public void onViewClicked() {
        // Confirm runs no callback and only closes the dialog.
        dismiss();
    }

    public interface OnDialogButListener {
        void confirm();
    }
}
