/*
 * Binds GoodsOrder lines into item_order_goods rows for the goods list nested inside each order
 * row, showing each line's thumbnail, name, price and "x" quantity. The old-price view of the
 * shared layout is hidden. Tapping a thumbnail opens the goods detail screen for that line's goods
 * id. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.GoodsOrder;
import com.pellevo.wochu.net.RestClient;

import java.util.List;

public class OrderListGoodsAdapter  extends BaseAdapter
{
	private Context context;
	private List<GoodsOrder> list;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	public ImageLoader imageLoader;

	public OrderListGoodsAdapter(Context context, List<GoodsOrder> list)
	{
		this.context = context;
		this.list = list;
		// The image loader is given the application context, not the context passed in.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodsOrder getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (list == null)
		{
			return null;
		}
		if (null == convertView)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.priceFalse = (TextView) convertView.findViewById(R.id.tv_price_old);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsOrder temp = list.get(position);
		if (temp != null)
		{
			// This adapter never shows an old price, so that view is hidden on every bind.
			holder.priceFalse.setVisibility(View.GONE);
			imageLoader.DisplayImage(RestClient.getUrlImg() + temp.getGoodsThumb(), holder.icon);
			holder.name.setText(temp.getGoodsName());
			holder.price.setText(String.format("¥%.2f", temp.getGoodsPrice()));
			holder.num.setText("x" + temp.getGoodsNumber());
			// A new listener is set on every bind. It keeps the position and reads the item
			// through getItem when clicked, so it uses whatever the list holds at that position at
			// that moment.
			holder.icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Appending "" turns the numeric goods id into the string the detail screen
					// takes.
					UIHelper.showGoodsDetail(context, getItem(position).getGoodsId() + "");

				}
			});
		}

		return convertView;
	}

	static class ViewHolder
	{
		public ImageView icon;
		public TextView name, price, num, priceFalse;
	}
}
