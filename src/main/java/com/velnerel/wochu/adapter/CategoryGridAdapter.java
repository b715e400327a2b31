/*
 * Shows categories in the goods grid layout, so each cell reuses the goods item view. The cell's
 * goods-only parts are hidden and the category name and checked icon are shown instead. The list
 * can be swapped at any time with setDate, which refreshes the whole grid.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.pellevo.wochu.view.SquareLayout;

import java.util.List;

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list. It is read on every bind and count call and must not be null.
     */
    private List<Category> cateList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_goods_grid;
        public RelativeLayout rl_goods_info;
        public ImageView img_goods;
        public TextView tv_category;
        public SquareLayout sl_view;
        public ImageView iv_add_cart;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_goods_grid = (LinearLayout) itemView.findViewById(R.id.ll_goods_grid);
            rl_goods_info = (RelativeLayout) itemView.findViewById(R.id.rl_goods_info);
            img_goods = (ImageView) itemView.findViewById(R.id.img_goods);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            sl_view = (SquareLayout) itemView.findViewById(R.id.sl_view);
            iv_add_cart = (ImageView) itemView.findViewById(R.id.iv_add_cart);
        }
    }

    public CategoryGridAdapter(Context context, List<Category> cateList) {
        this.mContext = context;
        this.cateList = cateList;
    }

    /**
     * Replaces the backing list and redraws all cells. The new list is used directly, so later
     * changes made to it by the caller also show up in the grid.
     */
    public void setDate(List<Category> cateList) {
        this.cateList = cateList;
        notifyDataSetChanged();
    }

    @Override
    public CategoryGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_grid, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryGridAdapter.ViewHolder holder, final int position) {
        // The layout is shared with goods cells, so every bind sets these visibilities and
        // backgrounds explicitly. The category label is shown; the price/info block and the
        // add-to-cart button are hidden.
        holder.tv_category.setVisibility(View.VISIBLE);
        holder.rl_goods_info.setVisibility(View.GONE);
        holder.iv_add_cart.setVisibility(View.GONE);
        holder.tv_category.setText(cateList.get(position).getName());
        holder.ll_goods_grid.setTag(cateList.get(position));
        // The cell gets a white background and a transparent square area, whatever drawables the
        // shared layout defines.
        holder.ll_goods_grid.setBackgroundResource(R.color.white);
        holder.sl_view.setBackgroundResource(android.R.color.transparent);

        // The grid always shows the category's checked icon, loaded through the full-size image
        // helper.
        GlideUtil.setImgFromNet(mContext, cateList.get(position).getCheckicon(), holder.img_goods);

    }

    @Override
    public int getItemCount() {
        return cateList.size();
    }
}
