/*
 * A dialog that shows a horizontal row of image verification items under a title, with an optional
 * message line and a refresh icon. Tapping an item passes that item's id to the code listener and
 * closes the dialog. Tapping the refresh icon only notifies the refresh listener. A static field
 * holds the adapter of the dialog that started most recently, so the static updateAdapter can
 * append fresh items to it. onCreate and onStart claim that field, and onStop gives it up only if
 * it still points to this dialog's adapter. ButterKnife bindings are released in onStop and
 * restored in onStart.
 */
package com.velnerel.wochu.view.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.adapter.msg.VerifCodeAdapter;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;

import java.util.List;

public class WCCodeDialog extends Dialog {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.rv_dialog_content)
    RecyclerView rvDialogContent;
    @BindView(R.id.tv_show_msg)
    TextView tvShowMsg;
    @BindView(R.id.iv_login_refresh)
    ImageView ivLoginRefresh;
    private Context mContext;
    private String mTitle;
    private Unbinder mUnbinder;
    private List<GetVeriImgCodeBean> imagesEntities;
    // Shared so that updateAdapter can reach the adapter of the dialog created last
    private static VerifCodeAdapter verifCodeAdapter;
    /**
     * This dialog's own adapter, kept so onStart can claim the static field again and onStop can
     * tell whether the field is still its own.
     */
    private VerifCodeAdapter mAdapter;
    private OnImageCodeListener onImageCodeListener;
    private OnRefreshImageListener onRefreshImageListener;
    /**
     * When true the message view is hidden; when false it is shown.
     */
    private boolean isShow;

    public WCCodeDialog(@NonNull Context context, String title, List<GetVeriImgCodeBean> imagesEntities, boolean isShow) {
        super(context, R.style.WochuDialog);
        this.mContext = context;
        this.mTitle = title;
        this.imagesEntities = imagesEntities;
        this.isShow = isShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wc_code);
        // Binding must follow setContentView because the views are found in the window's decor
        // view.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvDialogTitle.setText(mTitle);
        if (isShow) {
            // INVISIBLE, not GONE, so the hidden message still takes up its space in the layout.
            tvShowMsg.setVisibility(View.INVISIBLE);
        } else {
            tvShowMsg.setVisibility(View.VISIBLE);
        }
        // The layout manager and the adapter use the application context, not the dialog's
        // context.
        rvDialogContent.setLayoutManager(new LinearLayoutManager(WochuApplication.getInstance().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new VerifCodeAdapter(WochuApplication.getInstance().getApplicationContext(), imagesEntities);
        verifCodeAdapter = mAdapter;
        rvDialogContent.setAdapter(verifCodeAdapter);
        if (verifCodeAdapter != null)
            verifCodeAdapter.setOnMyCheckedChangeListener(new VerifCodeAdapter.OnMyCheckedChangeListener() {
                @Override
                public void onMyChangeListener(boolean isChecked, int i) {
                    if (onImageCodeListener != null) {
                        // The adapter position i indexes imagesEntities, the same list handed to
                        // the adapter, and that item's id is what reaches onResult.
                        onImageCodeListener.onResult(imagesEntities.get(i).getId());
                    }
                    // The dialog closes after any pick, even when no code listener is set.
                    WCCodeDialog.this.dismiss();
                }
            });
        if (ivLoginRefresh != null)
            ivLoginRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onRefreshImageListener != null) {
                        // Refreshing does nothing in this class except notify the listener, which
                        // is expected to fetch images and push them in through updateAdapter.
                        onRefreshImageListener.onRefresh();
                    }
                }
            });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs once per dialog, so a dialog shown again after onStop gets its view fields
        // back here.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
        if (mAdapter != null) {
            // A dialog shown again takes the static slot back, so updates reach the visible
            // dialog.
            verifCodeAdapter = mAdapter;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // The slot is cleared only if it still holds this dialog's adapter, so stopping an older
        // dialog does not cut off updates meant for a newer one.
        if (verifCodeAdapter == mAdapter) {
            verifCodeAdapter = null;
        }
    }

    public interface OnImageCodeListener {
        void onResult(String code);
    }

    public void setOnImageCodeListener(OnImageCodeListener onImageCodeListener) {
        this.onImageCodeListener = onImageCodeListener;
    }

    /**
     * Does nothing when no dialog holds the slot, for example before the first onCreate or after
     * the owning dialog stops.
     */
    public static void updateAdapter(List<GetVeriImgCodeBean> lists) {
        if (verifCodeAdapter != null) {
            verifCodeAdapter.addData(lists);
        }
    }

    public void setOnRefreshImageListener(OnRefreshImageListener onRefreshImageListener) {
        this.onRefreshImageListener = onRefreshImageListener;
    }

    public interface OnRefreshImageListener {
        void onRefresh();
    }
}
