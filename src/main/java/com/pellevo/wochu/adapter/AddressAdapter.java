/*
 * Binds a caller-owned list of Address rows to a list view. Each row shows the consignee, phone
 * and joined address, plus a marker on the row whose addressId equals the id passed to
 * setCurAddressId. Recycled rows keep their ViewHolder in the view tag, so layout inflation and
 * view lookups run only when no recycled view is passed in.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.Address;

import java.util.List;

//收货地址适配器
public class AddressAdapter extends BaseAdapter {
	private List<Address> mList;
	private LayoutInflater mLayoutInflater;
	/** 当前选中的地址id，该行显示标记；-1 为没有 */
	private int curAddressId = -1;

	public AddressAdapter(Context mContext, List<Address> mList) {
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only stores the id; the marker moves on the next redraw, so callers refresh the list after
	 * changing it.
	 */
	public void setCurAddressId(int curAddressId) {
		this.curAddressId = curAddressId;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Address getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_old_address, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
			// The holder rides in the tag so that a reused row skips the four findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Address item = mList.get(position);
		holder.tvName.setText(item.getConsignee());
		holder.tvPhone.setText(item.getTel());
		// Province, city, district and street are joined in that order with no separator between
		// them.
		holder.tvAddress.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
		// INVISIBLE rather than GONE keeps the marker's space on every row. With the default -1,
		// no row is marked unless an address has id -1.
		holder.tvDefault.setVisibility(item.getAddressId() == curAddressId ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		public TextView tvName;
		public TextView tvPhone;
		public TextView tvAddress;
		public TextView tvDefault;
	}
}
