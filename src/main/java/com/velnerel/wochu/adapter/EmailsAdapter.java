/*
 * Lists email entries, showing each address in the tv_company_name view of an item_invoice_serch
 * row. getData returns the entry at a given position so callers can read the chosen one.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.orders.EmailBean;

import java.util.List;

public class EmailsAdapter extends MyBaseAdapter<EmailBean.EmailsBean, MyBaseViewHolder> {
    public EmailsAdapter(Activity activity, List<EmailBean.EmailsBean> datas) {
        super(activity, datas);
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, EmailBean.EmailsBean emailsBean, int position) {
        // Only the email address is bound, and it goes into the view with id tv_company_name.
        holder.set_text(R.id.tv_company_name, emailsBean.getEmail());
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_invoice_serch, null, false);
        return new MyBaseViewHolder(view);
    }

    public EmailBean.EmailsBean getData(int positon) {
        return mData.get(positon);
    }


}
