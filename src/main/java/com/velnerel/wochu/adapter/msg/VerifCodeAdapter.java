/*
 * Shows a grid or list of verification-code images, each with a checkbox whose state comes from
 * the bean's checked flag. Tapping a row's root frame clears the flag on the previously tapped
 * item, toggles the tapped one, rebinds every row so the checkboxes match the beans, and reports
 * the new state and position to the listener. mSelectedItem and the bean list are shared between
 * the adapter and its inner holders, and addData swaps in a new set of images and resets the
 * selection.
 */
package com.velnerel.wochu.adapter.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.ad.GetVeriImgCodeBean;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class VerifCodeAdapter extends RecyclerView.Adapter<VerifCodeAdapter.XViewHolder> {
    private Context context;

    /**
     * Source of truth for what each row shows; the holder's click handler edits the beans in this
     * list directly.
     */
    private List<GetVeriImgCodeBean> imagesEntities;
    private LayoutInflater mLayoutInflater;

    /**
     * Adapter position of the last tapped item. -1 means nothing has been tapped since the items were last set.
     */
    int mSelectedItem = -1;
    public VerifCodeAdapter(Context context, List<GetVeriImgCodeBean> imagesEntities) {
        this.context = context;
        this.imagesEntities = imagesEntities;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; taps still update selection while it is null, only the report is skipped.
     */
    private OnMyCheckedChangeListener onMyCheckedChangeListener;

    public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener) {
        this.onMyCheckedChangeListener = onMyCheckedChangeListener;
    }

    /**
     * Replaces rather than appends: the existing items are cleared, the new ones added, and the
     * selection reset, because the old selected position would point at an unrelated image.
     */
    public void addData(List<GetVeriImgCodeBean> list) {
        if(imagesEntities != null && imagesEntities.size()>0){
            imagesEntities.clear();
        }
        // Copies the elements into the adapter's own list object, so the caller's list reference
        // is not held.
        imagesEntities.addAll(list);
        mSelectedItem = -1;
        notifyDataSetChanged();
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_rv_send_verificationcode, parent, false);
        return new XViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final XViewHolder holder, final int position) {
        // The checkbox is set from the bean on every bind, so a recycled row never keeps the
        // previous item's state.
        GlideUtil.setImgFromNet(context, imagesEntities.get(position).getImg(), holder.ivCode);
        holder.cbSelected.setChecked(imagesEntities.get(position).isChecked());
    }

    /**
     * Non-static so the click handler can reach the adapter's list, selection index and listener.
     */
    public class XViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_code)
        ImageView ivCode;
        @BindView(R.id.fl_root)
        FrameLayout flRoot;
        @BindView(R.id.cb_selected)
        CheckBox cbSelected;

        public XViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            flRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only a different, earlier selection is cleared. Example: item 2 selected and
                    // item 4 tapped unchecks 2; tapping 2 again skips this and just toggles it.
                    if (getAdapterPosition() != mSelectedItem && mSelectedItem != -1) {
                        imagesEntities.get(mSelectedItem).setChecked(false);
                    }
                    // Tapping the selected item again flips it off, leaving mSelectedItem on that
                    // position with nothing checked.
                    mSelectedItem = getAdapterPosition();
                    imagesEntities.get(mSelectedItem).setChecked(!imagesEntities.get(mSelectedItem).isChecked());
                    // Every row is rebound, not just the two that changed, so all checkboxes are
                    // redrawn from the beans.
                    notifyItemRangeChanged(0, imagesEntities.size());

                    if (onMyCheckedChangeListener != null) {
                        // Reports the tapped item's state after the toggle together with its
                        // position, for example true and 4 on a first tap of item 4.
                        onMyCheckedChangeListener.onMyChangeListener(imagesEntities.get(mSelectedItem).isChecked(),mSelectedItem);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, there is no null guard, so the list must be non-null.
        return imagesEntities.size();
    }

    /**
     * Called once per tap with the tapped item's new checked state and its adapter position.
     */
    public interface OnMyCheckedChangeListener {
        void onMyChangeListener(boolean isChecked,int position);
    }
}
