/*
 * Shows a list of Collect entries as favourite-goods rows inflated from item_goods_collect,
 * reusing views through a ViewHolder kept in each row's tag. getView fills in the image, name,
 * both prices and the collection count. It then wires the cart and favourite buttons to
 * OnAddCarClickListener with the item's goods id, and the image to the goods detail screen.
 * setmList only stores the new list and does not call notifyDataSetChanged.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Collect;
import com.pellevo.wochu.net.RestClient;

import java.util.List;

public class ColletAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context context;
	private List<Collect> mList;
	/**
	 * Holds the most recently bound row. LvButtonListener reads its button ids, which are the same
	 * in every row because all rows share one layout.
	 */
	ViewHolder holder;
	private OnAddCarClickListener mListener;
	public ImageLoader imageLoader;

	public OnAddCarClickListener getmListener() {
		return mListener;
	}

	public void setmListener(OnAddCarClickListener mListener) {
		this.mListener = mListener;
	}
	
	public ColletAdapter(Context context,List<Collect> mList) {
		this.context = context;
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context.getApplicationContext());
		

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Collect getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return mList == null || mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_goods_collect, null);
			holder = new ViewHolder();
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.discount_price);
			holder.tvpastPrice = (TextView) convertView.findViewById(R.id.past_price);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.colletBtn = (ImageButton) convertView.findViewById(R.id.collet_btn);
			holder.cartBtn = (ImageButton) convertView.findViewById(R.id.cart_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Collect item = mList.get(position);
		imageLoader.DisplayImage(RestClient.getUrlImg() + item.getGoods_img(), holder.imgGoods);
		holder.tvName.setText(item.getGoods_name());

		// Both prices are formatted with two decimals, so 9.9 shows as ¥9.90.
		holder.tvPrice.setText(String.format("¥%.2f", item.getShop_price()));

		holder.tvpastPrice.setText(String.format("¥%.2f", item.getMarket_price()));

		// sentiment is a format string resource, filled with the item's collection count.
		holder.tvDetail.setText(context.getString(R.string.sentiment, item.getCollectionCount()));

		// Both buttons get a listener holding the goods id, and its onClick tells them apart by
		// view id.
		holder.colletBtn.setOnClickListener(new LvButtonListener(item.getGoods_id()));
		holder.cartBtn.setOnClickListener(new LvButtonListener(item.getGoods_id()));
		holder.imgGoods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 UIHelper.showGoodsDetail(context, item.getGoods_id()+"");
				
			}
		});
		// Also stores the goods id on the cart button as its tag.
		holder.cartBtn.setTag(item.getGoods_id());
		return convertView;
	}

	static class ViewHolder {
		public ImageView imgGoods;
		public TextView tvName, tvPrice, tvDetail,tvpastPrice;
		public ImageButton cartBtn, colletBtn;
	}

	private class LvButtonListener implements View.OnClickListener {
		/**
		 * Captured when the row is bound, so a recycled row reports the goods it currently shows.
		 */
		private String goodsId;

		LvButtonListener(String id) {
			goodsId = id;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == holder.cartBtn.getId()) {
				if (mListener != null) {
					mListener.OnAddCar(goodsId);
				}
			} else if (vid == holder.colletBtn.getId()) {
				if (mListener != null) {
					mListener.OnDelCollet(goodsId);
				}
			}
		}

	}

	/**
	 * The cart button calls OnAddCar and the favourite button calls OnDelCollet, each with the
	 * goods id string.
	 */
	public static interface OnAddCarClickListener {

		void OnAddCar(String goodsId);

		void OnDelCollet(String goodsId);

	}

	public List<Collect> getmList() {
		return mList;
	}

	public void setmList(List<Collect> mList) {
		this.mList = mList;
	}
}
