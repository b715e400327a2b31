/*
 * Lists the available shipping modes. Each row shows the mode's name and description, plus a
 * marker on the row whose shipping_id equals the value set by setId. It shares the
 * item_old_shipping row layout and the ViewHolder-in-tag reuse with the point and coupon adapters.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.ShipMode;

import java.util.List;

//配送方式适配器
public class ShippingWayAdapter extends BaseAdapter {
	private List<ShipMode> mList;
	private LayoutInflater mLayoutInflater;
	/** 当前配送方式的 shipping_id，该行显示标记 */
	private int id;

	public ShippingWayAdapter(Context mContext, List<ShipMode> mList) {
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Until this is called, id is 0, so a mode with shipping_id 0 would be marked.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public ShipMode getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_old_shipping, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
			// The tag holds the holder so recycled rows are bound without new lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShipMode item = mList.get(position);
		holder.tvName.setText(item.getShipping_name());
		holder.tvDetail.setText(item.getShipping_desc());
		// The marker's visibility is set on every bind, so a recycled row cannot keep a stale
		// marker.
		holder.tvDefault.setVisibility(item.getShipping_id() == id ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		public TextView tvName;
		public TextView tvDetail;
		public TextView tvDefault;
	}
}
