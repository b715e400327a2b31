/*
 * Shows a coupon list in which each coupon's type is also its view type. getItemViewType returns
 * the type, onCreateViewHolder inflates a layout for types 1 to 4, and bindItemData fills the
 * name, validity dates, description and a type-dependent title through set_text. An empty list
 * still yields one row of view type 99, which inflates the empty-coupon layout and gets no coupon
 * text.
 */
package com.velnerel.wochu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.coupon.Coupon;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponNewAdapter extends MyBaseAdapter<Coupon, MyBaseViewHolder> {
    /**
     * Formats both ends of each row's validity range with the pattern yyyy.MM.dd.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    public CouponNewAdapter(Activity activity, List<Coupon> coupons) {
        super(activity, coupons);
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, Coupon coupon, int position) {

        // 99 is the view type of the empty placeholder
        if (holder.getItemViewType() != 99) {
            holder.set_text(R.id.tv_coupon_rule, coupon.getName());
            holder.set_text(R.id.tv_coupon_date,
                    "使用有效期:" + CommonUtil.getStrTime(String.valueOf(coupon.getStartTime()), sdf) + " - " + CommonUtil.getStrTime(String.valueOf(coupon.getEndTime()), sdf));
            holder.set_text(R.id.tv_coupon_name, coupon.getPromotiondescription());
            // Type 1 shows the coupon's value as the title, while types 2 to 4 show a fixed label
            // instead.
            switch (holder.getItemViewType()) {

                case 1:
                    holder.set_text(R.id.title_coupon, coupon.getValue());

                    break;
                case 2:
                    holder.set_text(R.id.title_coupon, "折扣券");
                    break;
                case 3:
                    holder.set_text(R.id.title_coupon, "实物券");
                    break;
                case 4:
                    holder.set_text(R.id.title_coupon, "免邮券");
                    break;

            }
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one item, so the placeholder row appears. For
        // example, zero coupons gives a count of 1, and getItemViewType(0) returns 99.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 1;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {

            case 1:
                view = inflater.inflate(R.layout.item_newcoupon_dikou, parent, false);
                break;
            // Types 2 and 3 share one layout, and only the title text set in bindItemData tells
            // them apart.
            case 2:
                view = inflater.inflate(R.layout.item_newcoupon_shiwu, parent, false);

                break;
            case 3:

                view = inflater.inflate(R.layout.item_newcoupon_shiwu, parent, false);
                break;
            case 4:

                view = inflater.inflate(R.layout.item_newcoupon, parent, false);
                break;

            case 99:
                view = inflater.inflate(R.layout.empty_coupon, parent, false);
                break;
        }

        return new MyBaseViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getType();
        }
        return 99;
    }
}
