/*
 * Shows a group's child items as tiles with a title and a network image, and is the inner adapter
 * that CategoryNewMoreAdapter creates for each group. A tap builds a NewPageJumpLogicUtil from the
 * item's urlType and url and calls jumpLogic, which decides where the tap leads.
 */
package com.velnerel.wochu.adapter.newcategory;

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
import com.velnerel.wochu.beans.newcategory.GetCategoryRecommendListModel;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;

import java.util.List;

public class CategoryNewMoreOtherDetailAdapter extends RecyclerView.Adapter<CategoryNewMoreOtherDetailAdapter
        .MoreDetailVh> {
    private List<GetCategoryRecommendListModel.ChildrenBean> mDatas;
    private Context mContext;

    public CategoryNewMoreOtherDetailAdapter(Context mContext, List<GetCategoryRecommendListModel
            .ChildrenBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MoreDetailVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the stored context rather than the parent's context, so the view is built
        // with the context passed in by CategoryNewMoreAdapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_detail_adapter_layout, parent, false);
        return new MoreDetailVh(view);
    }

    @Override
    public void onBindViewHolder(MoreDetailVh holder, final int position) {
        holder.textView.setText(mDatas.get(position).getName());
        GlideUtil.setImgFromNet(mContext, mDatas.get(position).getImgUrl(), holder.mIv_detail);
        // The listener captures the position from this bind and reads the item again at click
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The urlType string is converted with StringUtils.toInt, with 0 passed as the
                // default; the url string is passed unchanged.
                NewPageJumpLogicUtil jumpLogicUtil = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(mDatas
                        .get(position).getUrlType(), 0), mDatas
                        .get(position).getUrl());
                jumpLogicUtil.jumpLogic();
            }
        });

    }

    @Override
    public int getItemCount() {
        // CategoryNewMoreAdapter passes a group's getChildren() straight in, so that list must not
        // be null.
        return mDatas.size();
    }

    public static class MoreDetailVh extends RecyclerView.ViewHolder {
        ImageView mIv_detail;
        TextView textView;

        public MoreDetailVh(View view) {
            super(view);
            mIv_detail = (ImageView) view.findViewById(R.id.iv_detail);
            textView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
