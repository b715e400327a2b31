/*
 * Binds GoodsOrderForAfterSales items into after-sales rows showing each item's thumbnail, name,
 * price and quantity, plus a label chosen by the item's restore status. Statuses 0 and 3 make the
 * label open the after-sales screen with the item and the OrderModel given to the constructor.
 * Statuses 1 and 2 show text with no click action. Status -1 hides the label while keeping its
 * space. Any other value leaves the label visible with its earlier text and listener.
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
import com.velnerel.wochu.model.GoodsOrderForAfterSales;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.OrderModel;
import com.pellevo.wochu.net.RestClient;

import java.util.List;

/**
 * 订单商品列表（售后）
 */
public class OrderListGoodsAdapterForAfterSales extends BaseAdapter
{
	private Context context;
	private List<GoodsOrderForAfterSales> list;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	public ImageLoader imageLoader;
	/**
	 * Passed unchanged with each item to the after-sales screen.
	 */
	private OrderModel orderModel;

	public OrderListGoodsAdapterForAfterSales(Context context, List<GoodsOrderForAfterSales> list,OrderModel orderModel)
	{
		this.context = context;
		this.list = list;
		this.orderModel = orderModel;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodsOrderForAfterSales getItem(int position)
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_after_sales, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.afterSales = (TextView) convertView.findViewById(R.id.img_after_sales);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsOrderForAfterSales item = list.get(position);
		if (item != null)
		{
			// The image URL is the RestClient image base followed by the thumbnail path.
			imageLoader.DisplayImage(RestClient.getUrlImg()+ item.getGoods_thumb(), holder.icon);
			holder.name.setText(item.getGoods_name());
			holder.price.setText(String.format("¥%.2f", item.getGoods_price()));
			holder.num.setText("x" + item.getGoods_number());
			// 根据退货状态显示售后入口
			holder.afterSales.setVisibility(View.VISIBLE);
			switch (item.getRestore_status()) {
			case -1:
				// INVISIBLE keeps the label's space in the layout, unlike GONE.
				holder.afterSales.setVisibility(View.INVISIBLE);
				break;

			case 0:
				holder.afterSales.setText(context.getResources().getString(R.string.after_sales_return_from_server_state_0));
				// The listener keeps the final item from this bind, so a click opens the
				// after-sales screen for this row's item.
				holder.afterSales.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 进入售后服务申请界面
						UIHelper.showAfterSales(context, item,orderModel);
					}
				});
				break;

			case 1:
				holder.afterSales.setText(context.getResources().getString(R.string.after_sales_return_from_server_state_1));
				// Clearing the listener stops a recycled row from keeping the click action of an
				// earlier status 0 or 3 item.
				holder.afterSales.setOnClickListener(null);
				break;

			case 2:
				holder.afterSales.setText(context.getResources().getString(R.string.after_sales_return_from_server_state_2));
				holder.afterSales.setOnClickListener(null);
				break;

			case 3:
				holder.afterSales.setText(context.getResources().getString(R.string.after_sales_return_from_server_state_3));
				// Status 3 opens the same after-sales screen as status 0, but with its own label
				// text.
				holder.afterSales.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						UIHelper.showAfterSales(context, item,orderModel);

					}
				});
				break;
			}

		}

		return convertView;
	}

	static class ViewHolder
	{
		public ImageView icon;
		public TextView name, price, num,afterSales;
	}
}
