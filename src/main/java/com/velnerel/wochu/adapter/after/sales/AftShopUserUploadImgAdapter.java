/*
 * Shows images in a RecyclerView, one ImageView per string in the given list, with each string
 * passed as the image source to the shared ImageLoader instance. The list is held as given, and a
 * null list shows no rows.
 */
package com.velnerel.wochu.adapter.after.sales;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;

import java.util.List;

public class AftShopUserUploadImgAdapter extends RecyclerView.Adapter<AftShopUserUploadImgAdapter.MsgCenPriProActAdapterViewHolder> {
    private List<String> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public AftShopUserUploadImgAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(final MsgCenPriProActAdapterViewHolder holder, int position) {
        // The string at this position is passed unchanged as the image source into this holder's
        // view; nothing else in the row is bound.
        ImageLoader.getInstance().displayImage(mList.get(position),holder.mIv_aft_shop_img);
    }

    @Override
    public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_aft_shop_upl_img_layout,
                parent, false);
        MsgCenPriProActAdapterViewHolder actAdapterViewHolder = new MsgCenPriProActAdapterViewHolder(view);
        return actAdapterViewHolder;
    }

    public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * The only view in the row, looked up once when the holder is created.
         */
        ImageView mIv_aft_shop_img;

        public MsgCenPriProActAdapterViewHolder(View itemView) {
            super(itemView);

            mIv_aft_shop_img = (ImageView) itemView.findViewById(R.id.iv_aft_shop_img);

        }
    }
}
