/*
 * Binds a list of optional package entities into RecyclerView rows that show the package name, a
 * prefixed price, the material description and a network image loaded through GlideUtil. The
 * caller hands in the context and the list. The list is kept by reference, so each call to
 * getItemCount reads its current size. Clicks reach the caller only through the
 * OnMyItemClickLitener callback, and the callback must be set before rows are bound, because the
 * row listener is attached during binding.
 */
package com.velnerel.wochu.adapter;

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
import com.velnerel.wochu.beans.optional.OPtionalPackageListEntity;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class OptionalPackageAdapter extends RecyclerView.Adapter<OptionalPackageAdapter.ViewHolder> {
    private Context mContext;
    private List<OPtionalPackageListEntity> mList;//list集合

    /**
     * Optional callback. It is read at bind time to decide whether rows get a click listener, and
     * read again inside each listener when a row is tapped.
     */
    private OnMyItemClickLitener mOnMyItemClickLitener;

    public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
        this.mOnMyItemClickLitener = mOnMyItemClickLitener;
    }

    /**
     * The context is used for string resources and image loading. The list is indexed directly by
     * adapter position, so it must not be null.
     */
    public OptionalPackageAdapter(Context context, List<OPtionalPackageListEntity> list) {
        mList = list;
        mContext = context;

    }

    @Override
    public OptionalPackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionalPackageAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_optional_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionalPackageAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.mTv_optional_pname.setText(mList.get(position).getpName());
        // The price goes through the goods_price string resource with the entity's price as its
        // format argument, and the result is appended after the fixed package-price prefix.
        viewHolder.mTv_optional_price.setText("套餐价：" + mContext.getString(R.string.goods_price, mList.get(position).getPrice()));
        viewHolder.mTv_optional_description.setText(mList.get(position).getMaterialName());
        // The image view's tag holds the URL it was last bound to. When the tag matches this row's
        // URL, the tagged string is reused as is. Otherwise the tag is replaced first so that it
        // follows the new row. Both branches ask GlideUtil for the current row's URL.
        if (viewHolder.mIv_optional_goods.getTag() != null && viewHolder.mIv_optional_goods.getTag().equals(mList.get(position).getUrl())) {
            GlideUtil.setImgFromNet(mContext, viewHolder.mIv_optional_goods.getTag().toString(), viewHolder.mIv_optional_goods);
        } else {
            viewHolder.mIv_optional_goods.setTag(mList.get(position).getUrl());
            GlideUtil.setImgFromNet(mContext, mList.get(position).getUrl(), viewHolder.mIv_optional_goods);
        }

        //如果设置了回调，则设置点击事件
        if (mOnMyItemClickLitener != null) {
            // A new listener object is attached on every bind and replaces the one from the
            // holder's previous binding.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is taken when the click happens rather than from the bound
                    // position, so the index matches the current layout even if items moved after
                    // binding.
                    int pos = viewHolder.getLayoutPosition();
                    mOnMyItemClickLitener.onMyItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_optional_goods;// 商品图片
        TextView mTv_optional_pname;// 套餐名
        TextView mTv_optional_price;
        TextView mTv_optional_description;//描述

        public ViewHolder(View view) {
            super(view);
            mIv_optional_goods = (ImageView) view.findViewById(R.id.iv_optional_goods);
            mTv_optional_pname = (TextView) view.findViewById(R.id.tv_optional_pname);
            mTv_optional_price = (TextView) view.findViewById(R.id.tv_optional_price);//套餐价格
            mTv_optional_description = (TextView) view.findViewById(R.id.tv_optional_description);//套餐描述
        }
    }

    //define interface
    public interface OnMyItemClickLitener {
        /**
         * Receives the tapped row view and its layout position.
         */
        void onMyItemClick(View view, int position);
    }
}
