/*
 * Shows a list of categories as rows, each with a name and an icon, and highlights one selected
 * row. The selection is an index held here. Callers change it through setSelect, which rebinds
 * every row. On each bind, a row picks its checked or unchecked icon and its selected state by
 * comparing its position with that index. Each row's layout carries its Category as a tag for
 * whoever handles clicks.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

/**
 * 分类适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Index of the highlighted row, compared with the adapter position in onBindViewHolder; it
     * starts at 1, so the second row is highlighted until setSelect is called.
     */
    private int mSelectPos;
    private Context mContext;
    private List<Category> category = null;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_categroy;
        public ImageView iv_categroy;
        public LinearLayout ll_categroy;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_categroy = (TextView) itemView.findViewById(R.id.tv_category);
            iv_categroy = (ImageView) itemView.findViewById(R.id.iv_category);
            ll_categroy = (LinearLayout) itemView.findViewById(R.id.ll_category);
        }
    }

    public CategoryAdapter(Context context, List<Category> cate) {
        mContext = context;
        category = cate;
        mSelectPos = 1;//默认选中位置1
    }

    /**
     * 设置选择项
     */
    public void setSelect(int pos) {
        mSelectPos = pos;
        // A full refresh is needed because both the old and the new selected rows must redraw;
        // with a single-item update the old row would stay highlighted.
        notifyDataSetChanged();
    }

    /**
     * 获取选择项
     */
    public int getSelect() {
        return mSelectPos;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, final int position) {
        //设置TAG
        holder.ll_categroy.setTag(category.get(position));
        //分类名称
        holder.tv_categroy.setText(category.get(position).getName());

        // A category with id 0 is drawn as text only: the icon is hidden and the text gets 15
        // pixels of top and bottom padding. The else branch resets the padding and the visibility,
        // because recycled holders may come from an id 0 row.
        if(category.get(position).getId()==0){
            holder.iv_categroy.setVisibility(View.GONE);
            holder.tv_categroy.setPadding(0,15,0,15);
        }else {
            holder.tv_categroy.setPadding(0,0,0,0);
            holder.iv_categroy.setVisibility(View.VISIBLE);
        }

        if (mSelectPos == position) {
            //选中项
            GlideUtil.setSmallImgFromNet(mContext,category.get(position).getCheckicon(), holder.iv_categroy);
            // The selected state lets the layout's state-based drawables show the highlight.
            holder.ll_categroy.setSelected(true);

        } else {
            //其他
            GlideUtil.setSmallImgFromNet(mContext, category.get(position).getUncheckicon(), holder.iv_categroy);
            holder.ll_categroy.setSelected(false);

        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this call throws.
        return category.size();
    }
}
