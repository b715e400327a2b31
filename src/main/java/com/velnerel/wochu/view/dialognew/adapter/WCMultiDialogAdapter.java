/*
 * Binds a list of voucher entries to rows, where each row is a single TextView created in
 * onCreateViewHolder. The holder only keeps that TextView, and binding writes the voucher name
 * into it. A null list counts as empty.
 */
package com.velnerel.wochu.view.dialognew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.beans.recharge.RechargeListBean;

import java.util.List;

/**
 * Rows of the recharge gift dialog: one line per voucher, showing its name. The rows are built in
 * code.
 */
public class WCMultiDialogAdapter extends RecyclerView.Adapter<WCMultiDialogAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is stored as it is, not copied, so changes the caller makes to it are what
     * the next layout or notify shows.
     */
    private final List<RechargeListBean.GoodsEntity.VouchersEntity> mDatas;

    public WCMultiDialogAdapter(Context context, List<RechargeListBean.GoodsEntity.VouchersEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 dp vertical and 16 dp horizontal padding: at density 3.0 that is 30 px and 48 px.
        int vertical = (int) (10 * density);
        int horizontal = (int) (16 * density);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeListBean.GoodsEntity.VouchersEntity voucher = mDatas.get(position);
        String name = voucher == null ? null : voucher.getName();
        // A null voucher or a null name gives empty text. Text is always set, so a recycled row
        // never keeps the previous voucher's name.
        holder.tvName.setText(name == null ? "" : name);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
