/*
 * Shows a coupon list in which an empty list appears as one placeholder row of view type 99. Every
 * other view type inflates the same item_newcoupon_overdate layout. bindItemData sets the name and
 * validity range, then toggles the views each type needs. Type 1 shows coupon_money with the value
 * and hides the title, while types 2 to 4 hide the money and currency views and show a fixed label
 * with the description.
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

public class CouponNewOverDateAdapter extends MyBaseAdapter<Coupon, MyBaseViewHolder> {
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    public CouponNewOverDateAdapter(Activity activity, List<Coupon> coupons) {
        super(activity, coupons);
    }

    @Override
    public int getItemCount() {
        // Reports one item for a null or empty list, which getItemViewType maps to view type 99.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        }
        return 1;
    }

    @Override
    protected void bindItemData(MyBaseViewHolder holder, Coupon coupon, int position) {
        // 99 is the view type of the empty placeholder
        if (holder.getItemViewType() != 99) {
            holder.set_text(R.id.tv_coupon_rule, coupon.getName());
            holder.set_text(R.id.tv_coupon_date,
                    "使用有效期:" + CommonUtil.getStrTime(String.valueOf(coupon.getStartTime()), sdf) + " - " + CommonUtil.getStrTime(String.valueOf(coupon.getEndTime()), sdf));
            // Visibility is set in every branch because one layout holds both the money view and
            // the title view.
            switch (holder.getItemViewType()) {

                case 1:
                    holder.setVisibility(R.id.coupon_money, View.VISIBLE);
                    holder.setVisibility(R.id.title_coupon, View.GONE);
                    holder.set_text(R.id.tv_coupon_name, coupon.getPromotiondescription());
                    holder.set_text(R.id.coupon_money, coupon.getValue());

                    break;
                case 2:
                    holder.setVisibility(R.id.coupon_money, View.GONE);
                    holder.setVisibility(R.id.title_coupon, View.VISIBLE);
                    holder.set_text(R.id.title_coupon, "折扣券");
                    holder.set_text(R.id.tv_coupon_name, coupon.getPromotiondescription());
                    // Types 2 to 4 also hide the currency sign, since their coupon_money view is
                    // hidden.
                    holder.setVisibility(R.id.tv_￥, View.GONE);
                    break;
                case 3:
                    holder.setVisibility(R.id.coupon_money, View.GONE);
                    holder.setVisibility(R.id.title_coupon, View.VISIBLE);
                    holder.set_text(R.id.title_coupon, "实物券");

                    holder.set_text(R.id.tv_coupon_name, coupon.getPromotiondescription());
                    holder.setVisibility(R.id.tv_￥, View.GONE);
                    break;
                case 4:
                    holder.setVisibility(R.id.coupon_money, View.GONE);
                    holder.setVisibility(R.id.title_coupon, View.VISIBLE);
                    holder.set_text(R.id.title_coupon, "免邮券");

                    holder.set_text(R.id.tv_coupon_name, coupon.getPromotiondescription());

                    holder.setVisibility(R.id.tv_￥, View.GONE);
                    break;


            }
        }

    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // Only 99 gets the empty layout. Any other value, including a type outside 1 to 4, gets
        // the overdate layout, and bindItemData then fills only its name and dates.
        if (viewType == 99) {
            view = inflater.inflate(R.layout.empty_coupon, parent, false);
        } else {

            view = inflater.inflate(R.layout.item_newcoupon_overdate, parent, false);
        }

        return new MyBaseViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The coupon's own type is the view type, so each of types 1 to 4 gets its own holder
        // type.
        if (mData.size() > 0) {
            return mData.get(position).getType();
        }
        return 99;
    }
}
