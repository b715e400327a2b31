/*
 * Shows GoodsDetailModel items as order rows with thumbnail, name, sale price, struck-through
 * market price, weight and a quantity, and forwards plus and minus taps to an
 * OnPresellClickListener. The quantity is one adapter-wide number, starting at 1 and changed only
 * by setNum, so every row displays the same count. A tap changes the display only if the listener
 * calls setNum and the list is redrawn.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.GoodsDetailModel;
import com.pellevo.wochu.net.RestClient;

import java.util.List;

public class PresellOrderAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	private List<GoodsDetailModel> list;
	public int number = 1;
	private ErrList err;
	public ImageLoader imageLoader;

	public void setErr(ErrList err) {
		this.err = err;
	}

	/**
	 * Null until setmListener is called; plus and minus taps are ignored while it is null.
	 */
	private OnPresellClickListener mListener;

	public PresellOrderAdapter(Context context, List<GoodsDetailModel> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodsDetailModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (list != null) {

			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.presell_order_list_item, null);
				holder = new ViewHolder();

				holder.icon = (ImageView) view
						.findViewById(R.id.img_presell_order);
				holder.name = (TextView) view.findViewById(R.id.tv_name);
				holder.weight = (TextView) view
						.findViewById(R.id.presell_good_weight);

				holder.price = (TextView) view
						.findViewById(R.id.presell_good_sale_price);

				holder.mark_price = (TextView) view
						.findViewById(R.id.presell_good_mark_price);

				holder.num = (TextView) view.findViewById(R.id.good_count);

				holder.btnAdd = (Button) view
						.findViewById(R.id.presell_btn_num_add);
				holder.btnDes = (Button) view
						.findViewById(R.id.presell_btn_num_des);
				holder.changeNum = (TextView) view
						.findViewById(R.id.presell_tv_num_buy);

				holder.mark_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// rebind on every call so recycled rows report their current position
			holder.btnAdd.setOnClickListener(new LvButtonListener(position));
			holder.btnDes.setOnClickListener(new LvButtonListener(position));
			final GoodsDetailModel item = list.get(position);
			if (item != null) {
				// The thumbnail url is RestClient's image base url followed by the item's thumb
				// path.
				imageLoader.DisplayImage(RestClient.getUrlImg()
						+ item.getGoodsThumb(), holder.icon);

				holder.name.setText(item.getGoodsName());

				holder.price.setText(String.format("¥%.2f", item.getShopPrice()));

				holder.mark_price.setText(String.format("¥%.2f",
						item.getMarketPrice()));

				// Both labels read the shared number, so after setNum(3) each row shows "x 3" and
				// "3".
				holder.num.setText("x " + number);
				holder.changeNum.setText(number + "");

				// Weight and unit are joined before formatting; for example, a weight of 500 with
				// unit "g" fills the placeholder with "500g".
				holder.weight.setText(String.format(
						"规格: 约:%s",
						new StringBuilder().append(item.getGoodsWeight())
								.append(item.getWeightUnit()).toString()));

			}

		}
		return view;

	}

	/**
	 * 按钮点击监听器
	 */
	private class LvButtonListener implements OnClickListener {
		/**
		 * Row position captured when getView builds this listener; a new instance is made for each
		 * button on each bind.
		 */
		private int position;

		LvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {

			// One class serves both buttons, and the tapped button is told apart by view id.
			// Comparing against the shared holder works for any row because every row inflates the
			// same layout, so all plus buttons share one id and all minus buttons share another.
			int vid = v.getId();
			if (vid == holder.btnAdd.getId()) {
				if (mListener != null) {
					mListener.onAddClick(position);
				}
			} else if (vid == holder.btnDes.getId()) {
				if (mListener != null) {
					mListener.onDesClick(position);
				}
			}
		}

	}

	/**
	 * Callbacks receive the row position; onAddClick comes from the plus button and onDesClick
	 * from the minus button.
	 */
	public interface OnPresellClickListener {
		public void onAddClick(int position);

		public void onDesClick(int position);

		public void onChecked(int position);
	}

	public void setmListener(OnPresellClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Changes the quantity for every row at once; visible rows only show it after the adapter is
	 * notified and getView runs again.
	 */
	public void setNum(int number) {
		this.number = number;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView detail;
		public TextView price;
		public TextView mark_price;
		public TextView num;
		public Button btnAdd;
		public Button btnDes;
		public TextView changeNum;
		public TextView name;
		private TextView weight;
	}
}
