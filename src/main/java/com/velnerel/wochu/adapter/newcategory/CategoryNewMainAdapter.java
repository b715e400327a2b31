/*
 * Shows category names in a BaseAdapter list and highlights a single row, the one whose index
 * equals selectPosition, with a visible marker view and an accent text color. getView reuses each
 * row's MainViewHolder through the view tag and repaints every row to the default look before
 * applying the highlight. setSelectItem only stores the index and does not call
 * notifyDataSetChanged, so a new selection appears only when the list next calls getView.
 */
package com.velnerel.wochu.adapter.newcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.newcategory.GetCategoryListByMenuIdModel;

import java.util.List;

public class CategoryNewMainAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetCategoryListByMenuIdModel> mDatas;
    /**
     * Index of the highlighted row, starting at 0 so the first row is marked before any selection
     * is made; it is not range-checked, and a value outside 0..getCount()-1 simply matches no row.
     */
    private int selectPosition = 0;
    /**
     * Reassigned on every getView call and only used within that call.
     */
    private MainViewHolder viewHolder;

    public CategoryNewMainAdapter(Context mContext, List<GetCategoryListByMenuIdModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectItem() {
        return selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and look up the child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_main_adapter_layout, null);
            viewHolder = new MainViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MainViewHolder) convertView.getTag();
        }
        // Reset to the default look first, because a recycled row may have been the highlighted
        // one last time.
        viewHolder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        viewHolder.tvItemMain.setText(mDatas.get(position).getName());
        viewHolder.mView.setVisibility(View.INVISIBLE);
        viewHolder.tvItemMain.setTextColor(mContext.getResources().getColor(R.color.text_base));
        // With selectPosition 2, only row 2 shows the marker and the accent color, while every row
        // keeps the white background.
        if (position == getSelectItem()) {
            viewHolder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
            viewHolder.mView.setVisibility(View.VISIBLE);
            viewHolder.tvItemMain.setTextColor(mContext.getResources().getColor(R.color.new_color_wochu));
        }
        return convertView;
    }

    private static class MainViewHolder {
        private RelativeLayout llMain;
        private View mView;
        private TextView tvItemMain;

        public MainViewHolder(View view) {
            llMain = (RelativeLayout) view.findViewById(R.id.ll_main);
            tvItemMain = (TextView) view.findViewById(R.id.tv_main_item);
            mView = view.findViewById(R.id.view_tag);
        }


    }


}
