/*
 * Shows invoice details one row per item on top of MyBaseAdapter, which supplies the activity and
 * data list. onCreateViewHolder inflates a row into InvoiceViewHolder, and bindItemData then sets
 * only the company-name text from the title name, so the history image stays as the layout draws
 * it. getData reads the item at a position from that same list.
 */
package com.velnerel.wochu.adapter.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseAdapter;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.invoice.InvoiceDetail;

import java.util.List;

public class InvoiceAdapter extends MyBaseAdapter<InvoiceDetail, InvoiceAdapter.InvoiceViewHolder> {
    public InvoiceAdapter(Activity mActivity, List<InvoiceDetail> mData) {
        super(mActivity, mData);
    }

    @Override
    protected void bindItemData(InvoiceViewHolder holder, InvoiceDetail item, int position) {
        holder.tvCompanyName.setText(item.getTitleName());
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout params of the row's root element are not applied.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_invoice_serch, null, false);
        InvoiceViewHolder holder = new InvoiceViewHolder(view);
        return holder;
    }

    public InvoiceDetail getData(int position) {
        return mData.get(position);
    }

    class InvoiceViewHolder extends MyBaseViewHolder {
        @BindView(R.id.img_history)
        ImageView imgHistory;
        @BindView(R.id.tv_company_name)
        TextView tvCompanyName;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
