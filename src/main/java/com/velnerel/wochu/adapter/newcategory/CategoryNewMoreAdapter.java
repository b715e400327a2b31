/*
 * Lays out recommendation groups, one row per GetCategoryRecommendListModel with its name as a
 * header above a nested three-column vertical staggered grid of that group's children. Each bind
 * gives the inner RecyclerView a new FullyStaggeredGridLayoutManager and a new
 * CategoryNewMoreOtherDetailAdapter over the group's children list. Taps on the children are
 * therefore handled by that inner adapter, not here.
 */
package com.velnerel.wochu.adapter.newcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.newcategory.GetCategoryRecommendListModel;
import com.velnerel.wochu.view.FullyStaggeredGridLayoutManager;

import java.util.List;

public class CategoryNewMoreAdapter extends RecyclerView.Adapter<CategoryNewMoreAdapter.MoreFirstViewHolder> {
    private Context mContext;
    private List<GetCategoryRecommendListModel> mDatas;

    public CategoryNewMoreAdapter(Context mContext, List<GetCategoryRecommendListModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public MoreFirstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_adapter_layout, parent, false);
        return new MoreFirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreFirstViewHolder holder, int position) {
        holder.mTv_more_title.setText(mDatas.get(position).getName());

        List<GetCategoryRecommendListModel.ChildrenBean> children = mDatas.get(position).getChildren();
        // A new layout manager and adapter are set on every bind, replacing whatever a recycled
        // holder showed for an earlier group; 3 is the column count.
        holder.mRv_item.setLayoutManager(new FullyStaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        holder.mRv_item.setHasFixedSize(true);

        CategoryNewMoreOtherDetailAdapter adapter = new CategoryNewMoreOtherDetailAdapter
                (mContext, children
                );
        holder.mRv_item.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds the group header text and the RecyclerView that shows the group's children.
     */
    public static class MoreFirstViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_more_title;
        RecyclerView mRv_item;

        public MoreFirstViewHolder(View view) {
            super(view);
            mTv_more_title = (TextView) view.findViewById(R.id.tv_more_title);
            mRv_item = (RecyclerView) view.findViewById(R.id.rv_item);
        }
    }
}
