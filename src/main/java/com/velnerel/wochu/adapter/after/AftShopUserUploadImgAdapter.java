/*
 * Shows a row of images from a list of strings, one ImageView per entry. onCreateViewHolder
 * inflates item_aft_shop_upl_img_layout. onBindViewHolder passes the entry's string and the
 * holder's image view to GlideUtil.setImgFromNet. There is no click handling.
 */
package com.velnerel.wochu.adapter.after;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * 描述: 上传图片展示用
 */
public class AftShopUserUploadImgAdapter extends RecyclerView.Adapter<AftShopUserUploadImgAdapter.MsgCenPriProActAdapterViewHolder> {
    private Context mContext;
    /**
     * Kept by reference. Each string is handed to GlideUtil as the image source for its row, and a
     * null list counts as empty.
     */
    private List<String> mList;
    private LayoutInflater mLayoutInflater;

    public AftShopUserUploadImgAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no image load is started.
        return mList == null ? 0 : mList.size();

    }

    @Override
    public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) {
        // Every bind starts a new GlideUtil load for the recycled image view, replacing what the
        // row showed before.
        GlideUtil.setImgFromNet(mContext, mList.get(position), holder.mIv_aft_shop_img);
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_aft_shop_upl_img_layout, parent, false);
        MsgCenPriProActAdapterViewHolder viewHolder = new AftShopUserUploadImgAdapter.MsgCenPriProActAdapterViewHolder(view);

        return viewHolder;
    }


    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv_aft_shop_img;//图片

        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);
            mIv_aft_shop_img = (ImageView) itemView.findViewById(R.id.iv_aft_shop_img);
        }
    }

}
