/*
 * Lists goods categories, each with a name and an icon, and marks one position as selected by
 * showing its selected icon and setting the row's selected state. mSelectPos starts at 0 and
 * changes only through setSelectIndex or setSelectIndex2. Neither of these refreshes the list, so
 * the caller must notify the adapter afterwards. An optional row height from setHeight is applied
 * when rows are inflated.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GoodsTypeItem> mList = null;
	private Context mContext;
	private int mSelectPos;
	/**
	 * Row height in pixels; 0 or less keeps the layout's own height.
	 */
	private int height = 0;

	public GoodsTypeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mSelectPos = 0;
	}

	public GoodsTypeAdapter(Context context, List<GoodsTypeItem> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		mSelectPos = 0;
	}

	public void setList(List<GoodsTypeItem> list) {
		mList = list;
	}

	/**
	 * Stores the position and returns it unchanged, which lets the caller use the value directly;
	 * setSelectIndex2 does the same without returning it.
	 */
	public int setSelectIndex(int position) {
		mSelectPos = position;
		return mSelectPos;
	}
	public void setSelectIndex2(int position){
		this.mSelectPos = position;
	}
	/**
	 * Read only when a row is inflated, so it must be set before the list first draws; recycled
	 * rows keep the height they were built with.
	 */
	public void setHeight(int height){
		this.height = height;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GoodsTypeItem getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (mList == null) {
			return null;
		}
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = mInflater
					.inflate(R.layout.item_goods_type, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.goods_type_item);
			holder.typeName = (TextView) convertView
					.findViewById(R.id.goods_type_name);
			holder.typeImg = (ImageView) convertView
					.findViewById(R.id.goods_type_img);
			if(height > 0){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height);
				holder.itemLayout.setLayoutParams(lp);
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		GoodsTypeItem item = getItem(position);
		holder.typeName.setText(item.getTypeName());
		// The normal icon is set first so a recycled row that was previously selected loses the
		// selected icon; the selected row then overwrites it.
		holder.typeImg.setImageResource(item.getImgId());
		if (mSelectPos == position) {
			holder.typeImg.setImageResource(item.getSlectImgId());
			holder.itemLayout.setSelected(true);
		}
		else {
			holder.itemLayout.setSelected(false);
		}
		return convertView;
	}

	/**
	 * Category data: an id, a name, and two drawable resource ids, one for the normal state and
	 * one for the selected state.
	 */
	public static class GoodsTypeItem {
		int typeId;
		String typeName;
		private int imgId;
		private int slectImgId;
		

		public int getSlectImgId() {
			return slectImgId;
		}

		public void setSlectImgId(int slectImgId) {
			this.slectImgId = slectImgId;
		}

		public int getTypeId() {
			return typeId;
		}

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public int getImgId() {
			return imgId;
		}

		public void setImgId(int imgId) {
			this.imgId = imgId;
		}

		public GoodsTypeItem(int typeId, String typeName, int imgId,int slectImgId) {
			this.typeId = typeId;
			this.typeName = typeName;
			this.imgId = imgId;
			this.slectImgId = slectImgId;
		}
	}

	static class ItemViewHolder {
		public TextView typeName;
		public LinearLayout itemLayout;
		public ImageView typeImg;
		public LinearLayout linItem;
	}
}
