/*
 * Drives a vertical list of top-level categories in which one row is marked as selected. The
 * selected index lives here and is changed only through setSelect, which redraws all rows. A click
 * does not change the selection by itself. Each bind colours the row's text, shows or hides a
 * marker view by comparing the position with that index, and tags the row with its category. It
 * also installs a click listener that sends a "firstCategoryDetail" analytics event with the
 * category name, the OS and the app version. getSelectedItemContent maps a position to a category
 * name and falls back to the first entry.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.category.CategoryContainGoods;
import com.velnerel.wochu.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类适配器
 */
public class CategoryAdapterNew extends RecyclerView.Adapter<CategoryAdapterNew.ViewHolder> {
    /**
     * Index of the selected row; starts at 0, so the first category is highlighted until setSelect
     * is called.
     */
    private int mSelectPos;
    private Context mContext;

    /**
     * Analytics client used by the row click listener to record category taps.
     */
    private GrowingIO growingIO = GrowingIO.getInstance();
    List<CategoryContainGoods> categories;

    public CategoryAdapterNew(Context context, List<CategoryContainGoods> categories) {
        mContext = context;
        this.categories = categories;
        mSelectPos = 0;
    }

    /**
     * 设置选择项
     */
    public void setSelect(int pos) {
        mSelectPos = pos;
        // Every row rebinds so that the previously selected row loses its colour and marker.
        notifyDataSetChanged();
    }

    /**
     * 获取选择项
     */
    public int getSelect() {
        return mSelectPos;
    }

    /**
     * Returns the name at the position, or the first category's name when the position is out of
     * range. For example, with 3 categories, position 2 gives the third name, while 0, -1 or 5 all
     * give the first name. The list must hold at least one entry, or the fallback get(0) throws.
     */
    public String getSelectedItemContent(int position) {
        if (position > 0 && position < categories.size()) {
            return categories.get(position).name;
        } else {
            return categories.get(0).name;
        }
    }

    /**
     * Callback type for row clicks; nothing in this adapter calls it.
     */
    public interface CategoryOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_categroy;
        public View ll_categroy;
        public View viewTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_categroy = (TextView) itemView.findViewById(R.id.tv_category);
            ll_categroy = itemView.findViewById(R.id.ll_category);
            viewTag = itemView.findViewById(R.id.view_tag);

            //TODO 点击事件
            ll_categroy.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CategoryContainGoods categoryContainGoods = ((CategoryContainGoods) v.getTag());
                }
            });
        }
    }

    @Override
    public CategoryAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_new, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryAdapterNew.ViewHolder holder, final int position) {
        CategoryContainGoods c = categories.get(position);
        holder.tv_categroy.setText(c.name);

        if (mSelectPos == position) {
            holder.ll_categroy.setSelected(true);
            holder.tv_categroy.setTextColor(mContext.getResources().getColor(R.color.new_main_page_grid_price));
            holder.viewTag.setVisibility(View.VISIBLE);
        } else {
            holder.ll_categroy.setSelected(false);
            holder.tv_categroy.setTextColor(mContext.getResources().getColor(R.color.new_main_page_grid_market_price));
            holder.viewTag.setVisibility(View.GONE);
        }
        // The category is kept on the row view so that any listener on it can read the bound item
        // back.
        holder.ll_categroy.setTag(categories.get(position));

        // This listener replaces the one set in the ViewHolder constructor, because both are set
        // on the same view. The position it sends is the value captured at this bind.
        holder.ll_categroy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", categories.get(position).name);
                    jsonObject.put("OS", "Android");
                    jsonObject.put("Version", Utils.getVersion(mContext));
                    // The event carries the category name, a fixed "Android" OS field and the app
                    // version from Utils.getVersion. If the JSON cannot be built, the event is
                    // skipped and the stack trace is printed.
                    growingIO.track("firstCategoryDetail", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
