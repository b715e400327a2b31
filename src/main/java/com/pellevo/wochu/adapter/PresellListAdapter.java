/*
 * Binds presale goods from a PresellGoodsInfo into list rows showing name, presale price,
 * struck-through market price, estimated shipping date, a countdown clock and a product image. The
 * constructor reads the list and a single current-time value from the info object once. Every
 * row's clock then gets that same current time, paired with its own end time. getView inflates a
 * row and caches its views in a ViewHolder on first use, then rebinds every field on each call so
 * recycled rows show the current item. Tapping the image or the button opens the goods detail
 * screen for that item's id.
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
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.PresellGoods;
import com.pellevo.wochu.bean.PresellGoodsInfo;
import com.pellevo.wochu.net.RestClient;
import com.pellevo.wochu.tools.CustomDigitalClock;
import com.velnerel.wochu.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PresellListAdapter extends BaseAdapter {
	private List<PresellGoods> list;
	ViewHolder holder;
	private Context context;
	/**
	 * Shared by all rows as the countdown start; setList replaces only the list, so this value
	 * stays as read in the constructor.
	 */
	private int currenttime;
	public ImageLoader imageLoader;

	public PresellListAdapter(Context context, PresellGoodsInfo pgi) {
		this.context = context;
		this.list = pgi.getAlegoodslist();

		this.currenttime = pgi.getCurrenttime();
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getView to bind one.
		return list == null ? 0 : list.size();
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
		View view = null;
		if (list != null) {

			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_presell_list, null);
				holder = new ViewHolder();
				holder.item = view.findViewById(R.id.view_item);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
				holder.tv_presell_price = (TextView) view
						.findViewById(R.id.tv_presell_price);

				holder.tvPriceMarket = (TextView) view
						.findViewById(R.id.tv_price_market);

				holder.estimated_shipping_time = (TextView) view
						.findViewById(R.id.estimated_shipping_time);

				holder.cdl = (CustomDigitalClock) view
						.findViewById(R.id.tv_residue);
				holder.btnPresell = (Button) view
						.findViewById(R.id.btn_presell);

				// Applied only when the row is inflated; recycled rows keep the strike-through
				// paint on this TextView.
				holder.tvPriceMarket.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final PresellGoods pGoods = (PresellGoods) getItem(position);

			if (pGoods != null) {
				holder.tvName.setText(pGoods.getGoods_name());
				holder.tv_presell_price.setText(String
						.format("预售价:%.2f", pGoods.getShop_price()));
				holder.tvPriceMarket.setText(String.format("原价:%.2f",
						pGoods.getMarket_price()));

				// The presale date is multiplied by 1000 before building a Date, so it is taken as
				// seconds; for example 1,000 becomes 1,000,000 milliseconds.
				Long timestamp = Long.valueOf(pGoods.getPresale_date()) * 1000;

				Date d = new Date(timestamp);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

				holder.estimated_shipping_time.setText(String.format("预计发货时间:%s",
						sdf.format(d)));

				holder.cdl.setCurrentTime(currenttime);
				holder.cdl.setEndTime(pGoods.getEnd_time());

				// An empty url clears the drawable so a recycled row does not keep the previous
				// item's picture.
				if (!StringUtils.isEmpty(pGoods.getGoods_url())) {
					imageLoader.DisplayImage(
							RestClient.getUrlImg() + pGoods.getGoods_url(),
							holder.ivGoods);
				} else {
					holder.ivGoods.setImageDrawable(null);
				}

				// Listeners are replaced on every bind so they capture this row's current pGoods;
				// both the image and the button open the detail screen with the id converted to a
				// string.
				holder.ivGoods.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showGoodsDetail(context, pGoods.getGoods_id()
								+ "");
					}
				});
				holder.btnPresell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showGoodsDetail(context, pGoods.getGoods_id()
								+ "");
					}
				});

			}
		}
		return view;

	}

	public List<PresellGoods> getList() {
		return list;
	}

	public void setList(List<PresellGoods> list) {
		this.list = list;
	}

	static class ViewHolder {
		public View item;
		public TextView tvName;
		public ImageView ivGoods;
		public TextView tv_presell_price;
		public TextView tvPriceMarket;
		public TextView estimated_shipping_time;
		public CustomDigitalClock cdl;
		public Button btnPresell;
	}
}
