/*
 * Shows sub-category tiles, each with an image loaded from the item's checkicon value and the
 * item's name. Tapping a tile starts SubCategoryAct with the title and categoryId given to the
 * constructor plus the tapped position, and then sends a "secondCategory" GrowingIO event. Title
 * and categoryId are the same for every tile of one adapter instance, so only the position tells
 * the target screen which tile was chosen.
 */
package com.velnerel.wochu.adapter.newcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.newcategory.GetCategoryListByMenuIdModel;
import com.velnerel.wochu.ui.activity.goods.view.SubCategoryAct;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNewMoreOtherAdapter extends RecyclerView.Adapter<CategoryNewMoreOtherAdapter.MoreOtherVh> {
    private Context mContext;
    private List<GetCategoryListByMenuIdModel> mDatas;
    private String title;
    /**
     * Shared by every tile; this adapter sends no id for the individual tile.
     */
    private int categoryId = 0;
    private GrowingIO growingIO;
    public CategoryNewMoreOtherAdapter(Context mContext, List<GetCategoryListByMenuIdModel> mDatas, String
            title, int categoryId) {
        // The GrowingIO instance is fetched once and reused by every click listener.
        growingIO = GrowingIO.getInstance();
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.title = title;
        this.categoryId = categoryId;
    }

    @Override
    public MoreOtherVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_other_adapter_layout,parent,false);
        return new MoreOtherVh(view);
    }

    @Override
    public void onBindViewHolder(MoreOtherVh holder, final int position) {
        GlideUtil.setMiddleImgFromNet(mContext,mDatas.get(position).getCheckicon(),holder.mIv_category_img);
        holder.mTv_category_title.setText(mDatas.get(position).getName());
        // A new listener is attached on each bind and captures the position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Navigation runs before the event is built, so a JSONException can skip only the
                // tracking, never the screen change.
                intentToCategoryDetail(SubCategoryAct.class, categoryId, title,position);
                try {
                    // Event properties: name is the group title, title is the tapped tile's name,
                    // plus the OS and the app version from Utils.getVersion.
                    JSONObject object = new JSONObject();
                    object.put("name", title);
                    object.put("title", mDatas.get(position).getName());
                    object.put("OS", "Android");
                    object.put("Version", Utils.getVersion(mContext));
                    growingIO.track("secondCategory", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The target activity finds its values in the extras under the keys "title", "categoryId" and
     * "position".
     */
    private void intentToCategoryDetail(final Class<?> activityClass, int categoryId,
                                        String title, int position) {
        Intent intent = new Intent(mContext, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("categoryId", categoryId);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return mDatas.size();
    }

    public static class MoreOtherVh extends RecyclerView.ViewHolder {
        LinearLayout mLl_root;
        ImageView mIv_category_img;
        TextView mTv_category_title;

        public MoreOtherVh(View view) {
            super(view);
            mLl_root = (LinearLayout) view.findViewById(R.id.ll_root);
            mIv_category_img = (ImageView) view.findViewById(R.id.iv_category_img);
            mTv_category_title = (TextView) view.findViewById(R.id.tv_category_title);
        }
    }
}
