/*
 * Rows are inflated from item_sale_grid and reused through a ViewHolder. Each bind fills the name
 * and both prices, starts an image load from the image base URL joined with the goods' picture
 * path, and sets a new click listener on the picture for the goods at that position.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

/**
 * Grid of the next flash sale's goods (the preview): picture, name and prices; a tap on the
 * picture opens the goods detail.
 */
public class SaleGridAdapter extends BaseAdapter {
	private List<Goods> list;
	private Context mContext;
	/**
	 * One loader per adapter, built on the application context rather than the screen's context.
	 */
	public ImageLoader imageLoader;

	public SaleGridAdapter(Context context, List<Goods> list) {
		mContext = context;
		this.list = list;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	/**
	 * Only swaps the reference; the grid shows the new list after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<Goods> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Goods getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_grid, null);
			holder = new ViewHolder();
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPriceShop = (TextView) convertView.findViewById(R.id.tv_price_shop);
			holder.tvPriceMarket = (TextView) convertView.findViewById(R.id.tv_price_market);
			// The strike-through is set once at inflation because the paint stays with the reused
			// view.
			holder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = getItem(position);
		holder.tvName.setText(goods.getName());
		// Two decimals are always shown; a price of 12.5 prints as "促销价: 12.50".
		holder.tvPriceShop.setText(String.format("促销价: %.2f", goods.getPrice()));
		holder.tvPriceMarket.setText(String.format("原价:%.2f", goods.getPastprice()));
		// When the picture path is empty, no load is started and the image view is left as it is.
		if (!StringUtils.isEmpty(goods.getPic())) {
			imageLoader.DisplayImage(RestClient.getUrlImg() + goods.getPic(), holder.ivGoods);
		}
		// A fresh listener is set on each bind, capturing this position's goods, so a recycled
		// cell opens the goods it now shows.
		holder.ivGoods.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The numeric id is turned into a String by concatenation because showGoodsDetail
				// takes text.
				UIHelper.showGoodsDetail(mContext, goods.getId() + "");
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView ivGoods;
		public TextView tvName;
		public TextView tvPriceShop;
		public TextView tvPriceMarket;
	}
}
