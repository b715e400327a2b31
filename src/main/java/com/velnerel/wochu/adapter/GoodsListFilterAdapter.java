/*
 * Lists Category names in a drop-down and colours the one chosen through setSelectPos differently
 * from the rest. Each row view keeps a HolderView as its tag, so recycled rows skip the view
 * lookup.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.Category;

import java.util.List;

public class GoodsListFilterAdapter extends BaseAdapter {

    Context mContext;
    /**
     * -1 means nothing is selected, so every row gets the market-price colour.
     */
    int mSelectPos = -1;
    List<Category> items;


    public GoodsListFilterAdapter(Context context, List<Category> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Select position. update UI.
     *
     * @param position
     */
    public void setSelectPos(int position) {
        // notifyDataSetChanged makes getView run again so the highlight moves to the new row.
        mSelectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView view = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_default_drop_down, null);
            view = getHolderView(convertView);
        } else {
            view = (HolderView) convertView.getTag();
        }

        if (mSelectPos >= 0 && mSelectPos == position) {
            view.text.setTextColor(mContext.getResources().getColor(R.color.new_main_page_grid_price));
        } else {
            view.text.setTextColor(mContext.getResources().getColor(R.color.new_main_page_grid_market_price));
        }

        view.text.setText(items.get(position).getName());

        return convertView;
    }

    /**
     * Caches the text view and stores the holder as the row's tag, which getView reads back when
     * it is given a recycled view.
     */
    private HolderView getHolderView(View view) {
        HolderView v = new HolderView();
        v.text = (TextView) view.findViewById(R.id.text);

        view.setTag(v);
        return v;
    }


    class HolderView {
        public TextView text;
    }

}
