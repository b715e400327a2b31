/*
 * Fills list rows for a list of coupons using the item_coupon layout. getView reuses the
 * ViewHolder kept in a row's tag, which getHolderView creates on first inflation. It writes the
 * name, description and date range, then styles the row in layers. First it resets the overlay and
 * the title size, then the coupon type picks background, label and colours, and finally the
 * invalidated, expired and used flags override that styling in that order.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.coupon.Coupon;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<Coupon> mList;
    /**
     * One instance formats both ends of every row's date range with the pattern yyyy.MM.dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    public CouponAdapter(Context mContext, List<Coupon> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so the ids shift when items are inserted or removed
        // before a row.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so item_coupon is inflated and a
        // holder is built and stored as its tag. Otherwise the holder stored on the recycled row
        // by that earlier call is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
            holder = getHolderView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Coupon coupon = mList.get(position);
        // A null entry skips all binding, so the row keeps whatever a recycled view last showed.
        if (coupon != null) {
            holder.tv_coupon_for.setText(coupon.getName());
            holder.tv_coupon_demand.setText(coupon.getPromotiondescription());

            // Start and end times are passed to CommonUtil.getStrTime as strings, formatted with
            // sdf, and joined as "start - end".
            holder.tv_coupon_date.setText(CommonUtil.getStrTime(String.valueOf(coupon.getStartTime()), sdf) + " - " + CommonUtil.getStrTime(String.valueOf(coupon.getEndTime()), sdf));

            // These resets must come before styling, because a recycled row may still show the
            // overlay of a used or expired coupon or the 18sp title of a type 3 or 4 coupon.
            // tv_coupon_for_size is the layout's original size in pixels, hence COMPLEX_UNIT_PX.
            holder.v_bg_used.setVisibility(View.GONE);
            holder.tv_coupon_used.setVisibility(View.GONE);
            holder.tv_coupon_for.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tv_coupon_for_size);
            // Types 1 to 4 each pick a background drawable, a label and a colour for the label and
            // the title. Any other type matches no case and leaves those as the reused view had
            // them.
            switch (coupon.getType()) {
                case 1:
                    holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_orange);
                    holder.tv_coupon_type.setText("金额券");
                    holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.orange));
                    holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.orange));

                    holder.tv_coupon_for.setText("￥" + coupon.getValue());
                    // The title becomes the currency sign followed by the value. The
                    // TextAppearanceSpan sets a 50px size from index 1 to the end, so only the
                    // amount is enlarged: for a value of 20 the text is ￥20 and the span covers
                    // 20.
                    SpannableStringBuilder spannable = new SpannableStringBuilder("￥" + coupon.getValue());
                    spannable.setSpan(new TextAppearanceSpan(null, 0, 50, null, null), 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.tv_coupon_for.setText(spannable);
                    break;
                // Types 2 to 4 keep the coupon name set above as the title text.
                case 2:
                    holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_red);
                    holder.tv_coupon_type.setText("折扣劵");
                    holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.coupon_red));
                    holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.coupon_red));
                    break;
                case 3:
                    holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_green);
                    holder.tv_coupon_type.setText("实物劵");
                    holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.coupon_green));
                    holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.coupon_green));
                    holder.tv_coupon_for.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case 4:
                    holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_blue);
                    holder.tv_coupon_type.setText("服务劵");
                    holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.coupon_blue));
                    holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.coupon_blue));
                    holder.tv_coupon_for.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
            }

            // This runs after the type switch, so its grey background and base text colours
            // replace the type colours. Unlike the two checks below, it shows no overlay or label.
            if (coupon.getInvalidated() == 1 || coupon.getEnabled() == 0) {
                holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_over);
                holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.text_base));
                holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.text_base));
            }

            // An expired coupon gets the overlay, the expired label and the grey "over"
            // background.
            if (coupon.getInvalid() == 1) {
                holder.v_bg_used.setVisibility(View.VISIBLE);
                holder.tv_coupon_used.setVisibility(View.VISIBLE);
                holder.tv_coupon_used.setText("已过期");
                holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_over);
                holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.text_base));
                holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.text_base));
                holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.text_coupon_grey));
            }

            // This is checked last, so a coupon flagged both expired and used ends up with the
            // used label and the used background.
            if (coupon.getIsUsed() == 1) {
                holder.v_bg_used.setVisibility(View.VISIBLE);
                holder.tv_coupon_used.setVisibility(View.VISIBLE);
                holder.tv_coupon_used.setText("已使用");
                holder.v_coupon_color.setBackgroundResource(R.drawable.coupons_bg_up_used);
                holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.text_base));
                holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.text_base));
                holder.tv_coupon_for.setTextColor(mContext.getResources().getColor(R.color.text_coupon_grey));
            }
        }


        return convertView;

    }

    // 获取Holder里的各控件
    private ViewHolder getHolderView(View convertView) {
        // Each child view is looked up once per inflated row, so recycled rows skip findViewById.
        ViewHolder holderView = new ViewHolder();
        holderView.rl_coupon_body = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_body);
        holderView.v_bg_used = convertView.findViewById(R.id.v_bg_used);
        holderView.v_coupon_color = convertView.findViewById(R.id.v_coupon_color);
        holderView.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
        holderView.tv_coupon_for = (TextView) convertView.findViewById(R.id.tv_coupon_for);
        // The size is captured right after inflation, before any bind changes it, so getView can
        // restore the layout's original size.
        holderView.tv_coupon_for_size = holderView.tv_coupon_for.getTextSize();
        holderView.tv_coupon_demand = (TextView) convertView.findViewById(R.id.tv_coupon_demand);
        holderView.tv_coupon_date = (TextView) convertView.findViewById(R.id.tv_coupon_date);
        holderView.tv_coupon_used = (TextView) convertView.findViewById(R.id.tv_coupon_used);
        holderView.cb_coupon = (CheckBox) convertView.findViewById(R.id.cb_coupon);

        // getView reads this tag to get the holder back when the row is recycled.
        convertView.setTag(holderView);
        return holderView;
    }


    class ViewHolder {
        private RelativeLayout rl_coupon_body;
        private View v_coupon_color;
        private TextView tv_coupon_type;
        private TextView tv_coupon_for;
        private float tv_coupon_for_size;
        private TextView tv_coupon_demand;
        private TextView tv_coupon_date;
        private TextView tv_coupon_used;
        private CheckBox cb_coupon;
        private View v_bg_used;

    }

}
