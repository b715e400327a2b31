/*
 * Binds a list of ItemCart entries into item_order_goods rows, showing each one's thumbnail, name,
 * price, struck-through market price and "x" quantity. An ErrList set through setErr marks rows: a
 * row whose goods id matches one of its ids shows the text for the error code in its detail line.
 * Rows are recycled through a ViewHolder kept in the view tag. setErr only stores the value, so
 * rows show it the next time getView binds them, for example after the list is refreshed.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.ItemCart;
import com.pellevo.wochu.net.ApiGetErr;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

public class OrderGoodsAdapter  extends BaseAdapter {
	private Context context;
	private List<ItemCart> list;
	/**
	 * Reassigned on every getView call, so it only ever refers to the row currently being bound.
	 */
	private ViewHolder holder;
	public ImageLoader imageLoader;
	/**
	 * While null, every row's detail line stays empty.
	 */
	private ErrList err;
	
	
	public void setErr(ErrList err) {
		this.err = err;
	}

	public OrderGoodsAdapter(Context context, List<ItemCart> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public ItemCart getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list == null) {
			return null;
		}
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.priceOld = (TextView) convertView.findViewById(R.id.tv_price_old);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			// Set once when the row is inflated; a recycled row keeps the flag on its paint.
			holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemCart temp = list.get(position);
		if (temp != null) {
			// The image URL is the RestClient image base followed by the item's thumbnail path.
			imageLoader.DisplayImage(RestClient.getUrlImg() + temp.getGoodsThumbUrl(), holder.icon);
			holder.name.setText(temp.getGoodsName());
			holder.price.setText(String.format("¥%.2f", temp.getGoodsPrice()));
			holder.priceOld.setText(String.format("¥%.2f", temp.getMarketPrice()));
			holder.num.setText("x" + temp.getBuyNumber());
			// Cleared first so a recycled row does not keep an error message from the item it
			// showed before.
			holder.detail.setText("");
			if (err != null){
				for (String id : err.getIds()){
					// Ids arrive as strings and are parsed with a default of 0, so a non-numeric
					// id only matches goods id 0; the first match sets the text and ends the loop.
					if (StringUtils.toInt(id, 0) == temp.getGoodsId()){
						holder.detail.setText(ApiGetErr.getCodeStr(err.getCode(), context));
						break;
					}
						
				}
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView icon;
		public TextView name, detail,price,priceOld,num;
	}
}
