/*
 * Shows a list of reasons as toggle rows, each with a text label and a selection icon. The
 * selected flag lives on each LogoutReasonBean rather than in the adapter. Tapping a row flips
 * that flag and updates the icon, so any code holding the same list can read the choices through
 * isChoice.
 */
package com.velnerel.wochu.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.login.LogoutReasonBean;

import java.util.List;

public class LogoutChoiceReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept by reference, so the toggles made here change the caller's own
     * beans.
     */
    private List<LogoutReasonBean> datas;

    public LogoutChoiceReasonAdapter(Context context, List<LogoutReasonBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_logout_choice_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Declared final so that the click listener created below can capture this exact bean.
        final LogoutReasonBean reason = datas.get(position);
        viewHolder.tvReason.setText(reason.getDescribe());
        // The icon is reset from the bean on every bind, so a recycled row never shows a stale
        // selection left by its previous item.
        viewHolder.ivChoice.setSelected(reason.isChoice());
        // A new listener is set on each bind, so a recycled row toggles the bean it now shows, not
        // its old one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The bean is flipped first and the icon then mirrors it, keeping the data and the
                // display in step, for example false to true gives a selected icon.
                reason.setChoice(!reason.isChoice());
                viewHolder.ivChoice.setSelected(reason.isChoice());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvReason;
        private final ImageView ivChoice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            ivChoice = (ImageView) itemView.findViewById(R.id.iv_choice);
        }
    }
}
