package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base of the app's list adapters for RecyclerView. Subclasses create their holders in
 * onCreateViewHolder and fill one row in bindItemData; this class keeps the data list, the
 * context and an optional header view.
 * <p>
 * The list is kept by reference, not copied: callers add to their own list and then call
 * notifyItemInserted / notifyDataSetChanged, and refreshData swaps in another list.
 * <p>
 * With a header view set, position 0 is the header (the subclass gives it its own view type and
 * holder) and row n shows item n - 1.
 */
public abstract class MyBaseAdapter<T, VH extends MyBaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * The context as an Activity, or null when the adapter was built from another kind of
     * context.
     */
    protected Activity mActivity;
    protected List<T> mData;
    /**
     * Optional header shown at position 0; see setHeaderView.
     */
    protected View headerView;

    private OnItemClickListener mOnItemClickListener;

    public MyBaseAdapter(Activity activity, List<T> data) {
        this((Context) activity, data);
    }

    public MyBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        this.mData = data;
    }

    /**
     * Fills one row. item is null for a row that has no data behind it (for example a placeholder
     * row of a subclass whose getItemCount reports more rows than mData holds).
     */
    protected abstract void bindItemData(VH holder, T item, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int dataPosition = position;
        if (headerView != null) {
            if (position == 0) {
                // the header view is complete as it was handed in
                return;
            }
            dataPosition = position - 1;
        }
        bindItemData(holder, getItem(dataPosition), dataPosition);
        setupOnItemClick(holder, dataPosition);
    }

    @Override
    public int getItemCount() {
        int count = mData == null ? 0 : mData.size();
        return headerView != null ? count + 1 : count;
    }

    /**
     * @return the item at position of mData, or null when there is none
     */
    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * Shows data instead of the current list (kept by reference) and redraws.
     */
    public void refreshData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Puts header at position 0 (null removes it) and redraws.
     */
    public void setHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Sends clicks on the row to the listener set by setOnItemClickListener. Without a listener
     * the row keeps whatever click handling bindItemData gave it.
     */
    protected void setupOnItemClick(final VH holder, final int position) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Row clicks; position is the index in mData.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
