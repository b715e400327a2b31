/*
 * Lists coupons; each row shows the coupon image, its name, its valid period and a tag that
 * appears only for type H. The list must be non-null, since getCount reads its size directly, and
 * getView reads each coupon from it by position.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.img.ImageLoader;
import com.velnerel.wochu.beans.coupon.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

	private Context context;

	private List<Coupon> list;

	private LayoutInflater mInflater;

	public MyCouponAdapter(Context context, List<Coupon> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		// The image loader is built with the application context.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}
	
	public ImageLoader imageLoader ;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are found once per new row; a recycled row takes the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.coupon_item_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.coupon_item_img);
			holder.rule = (TextView) convertView.findViewById(R.id.coupon_use_rule);
			holder.date = (TextView) convertView.findViewById(R.id.coupon_use_date);
			holder.imgTag=(ImageView) convertView.findViewById(R.id.coupon_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Coupon coupon = list.get(position);
		// A null coupon leaves the recycled row's old content.
		if (coupon != null) {

			String img = coupon.getImage_url();
			String couponName = coupon.getCoupon_name();
			// Expiry times are treated as seconds and multiplied by 1000 because Date takes
			// milliseconds, e.g. 86400 becomes 86400000.
			Long startDatetime=Long.valueOf(coupon.getExpired_start_time())*1000;   
			Date dstart=new Date(startDatetime);    
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd"); 
			String startTime=sdf.format(dstart);
			
			Long endDatetime=Long.valueOf(coupon.getExpired_end_time())*1000;   
			Date dsend=new Date(endDatetime);
			sdf=new SimpleDateFormat("yyyy.MM.dd"); 
			String endTime=sdf.format(dsend);
			// Text reads start-end followed by getTypeface(), with each date in yyyy.MM.dd form.
			holder.date.setText(String.format("%s-%s%s", startTime,endTime, coupon.getTypeface()));
			holder.rule.setText(couponName);
			// Only a coupon type exactly equal to H shows the tag; all other types hide it, which
			// also resets recycled rows.
			if (coupon.getCoupon_type().equals("H")) {
				holder.imgTag.setVisibility(View.VISIBLE);
			} else {
				holder.imgTag.setVisibility(View.GONE);
			}

			// The image URL is passed to the loader unchanged.
			imageLoader.DisplayImage(img, holder.img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		ImageView imgTag;
		TextView rule;
		TextView date;
	}
}
