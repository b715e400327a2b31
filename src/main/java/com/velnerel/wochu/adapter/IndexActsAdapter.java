/*
 * Builds the home page blocks from IndexTemplate items, choosing one of three layouts from each
 * item's templateType and sizing it from the screen width read in the constructor. Each layout
 * holds up to three image slots. Bind fills slot n from the item's n-th entry, tags the view with
 * that entry and attaches the shared listener passed in. Slots without an entry are emptied and
 * made inert, so recycled holders do not keep old pictures or clicks.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.index.IndexTemplate;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * Function 首页的Adapter
 */
public class IndexActsAdapter extends RecyclerView.Adapter<IndexActsAdapter.ViewHolder> {

    private Context mContext;
    private List<IndexTemplate> mItems = null;
    private int mWidth;
    private View.OnClickListener mListener;

    public IndexActsAdapter(Context context, List<IndexTemplate> mItems, View.OnClickListener listener) {
        this.mContext = context;
        this.mItems = mItems;
        // Read once here and used for every layout created later.
        mWidth = Utils.getWindowWidth(mContext);
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexTemplate item = mItems.get(position);

        // A slot is null when the inflated template layout has no view with that id, so each slot
        // is checked before use.
        if (holder.img1 != null) {
            holder.img1.setOnClickListener(mListener);
            // Set only when the item has enough entries. Otherwise the image, tag and listener
            // are cleared. mListener reads the tag to find the clicked entry.
            if (item.items != null && item.items.size() > 0) {
                holder.img1.setTag(item.items.get(0));
                // Clears the picture left by a recycled holder before the new load starts.
                holder.img1.setImageBitmap(null);
                GlideUtil.setImgFromNet(mContext,item.items.get(0).imgUrl, holder.img1);
            } else {
                holder.img1.setOnClickListener(null);
                holder.img1.setTag(null);
                holder.img1.setImageBitmap(null);
            }
        }
        // Same as img1, but needs at least two entries.
        if (holder.img2 != null) {
            holder.img2.setOnClickListener(mListener);
            if (item.items != null && item.items.size() > 1) {
                holder.img2.setTag(item.items.get(1));
                holder.img2.setImageBitmap(null);
                GlideUtil.setImgFromNet(mContext,item.items.get(1).imgUrl, holder.img2);
            } else {
                holder.img2.setOnClickListener(null);
                holder.img2.setTag(null);
                holder.img2.setImageBitmap(null);
            }
        }

        // Same again, needing at least three entries; for example, an item with two entries fills
        // img1 and img2 and empties img3.
        if (holder.img3 != null) {
            holder.img3.setOnClickListener(mListener);
            if (item.items != null && item.items.size() > 2) {
                holder.img3.setTag(item.items.get(2));
                holder.img3.setImageBitmap(null);
                GlideUtil.setImgFromNet(mContext,item.items.get(2).imgUrl, holder.img3);
            } else {
                holder.img3.setOnClickListener(null);
                holder.img3.setTag(null);
                holder.img3.setImageBitmap(null);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // templateType becomes the view type, so RecyclerView only reuses holders built from the
        // same template layout.
        return mItems.get(position).templateType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = null;
        // Only types 1, 2 and 3 have a layout here. Height comes from the screen width by integer
        // division: on a 1080-pixel width, types 1 and 2 get 360 and type 3 gets 720 (1080 * 2 /
        // 3); on 1001 pixels they get 333 and 667.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.index_item_template1, parent, false);
                LinearLayout templateView1 = (LinearLayout) view.findViewById(R.id.template_view);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(mWidth, mWidth / 3);
                templateView1.setLayoutParams(layoutParams1);
                break;
            case 2:
                view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.index_item_template2, parent, false);
                LinearLayout templateView2 = (LinearLayout) view.findViewById(R.id.template_view);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mWidth, mWidth / 3);
                templateView2.setLayoutParams(layoutParams2);
                break;
            case 3:
                view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.index_item_template3, parent, false);
                LinearLayout templateView3 = (LinearLayout) view.findViewById(R.id.template_view);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(mWidth, mWidth * 2 / 3);
                templateView3.setLayoutParams(layoutParams3);
                break;
        }
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img1;
        public ImageView img2;
        public ImageView img3;

        /**
         * Looks up all three slots; any that the template lacks stay null, which onBindViewHolder
         * checks.
         */
        public ViewHolder(View view) {
            super(view);

            img1 = (ImageView) view.findViewById(R.id.template_img1);
            img2 = (ImageView) view.findViewById(R.id.template_img2);
            img3 = (ImageView) view.findViewById(R.id.template_img3);

        }
    }

}
