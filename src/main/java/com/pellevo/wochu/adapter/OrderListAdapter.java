/*
 * Binds OrderModel entries into order-history rows: discount names, a notice line, a nested goods
 * list, total item count, order number, add time, fee, total, pay method, status text and a set of
 * action buttons. Button visibility is derived from orderStatus, payStatus, payId, shippingStatus
 * and commentStatus. Each button gets an LvButtonListener bound to that row's order. Delete,
 * cancel, receipt, pay, comment and distribution clicks go to the OrderListClickListener set by
 * setmListener. Detail and pay-now start screens directly, and comment does both. With no listener
 * set, forwarded clicks do nothing.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.ui.CommentOrder;
import com.velnerel.wochu.ui.activity.cart.view.OrderDetAct;
import com.pellevo.wochu.bean.GoodsOrder;
import com.pellevo.wochu.bean.OrderModel;
import com.velnerel.wochu.utils.CommonUtil;
import com.pellevo.wochu.tools.OrderUti;
import com.velnerel.wochu.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter
{
	private Context context;
	private List<OrderModel> list;//数据集合
	/**
	 * Reassigned on every getView call; it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;
	/**
	 * May be null; every forwarded click checks it before calling.
	 */
	private OrderListClickListener mListener;
	
	/**
	 * Host callbacks for row actions; each receives the order id, the order number or pay data
	 * taken from the row's OrderModel.
	 */
	public interface OrderListClickListener
	{
		// 删除
		public void OnDelete(int orderId);

		// 取消订单
		public void onCancel(int orderId);

		// 确认收货
		public void OnReceipt(int orderId);

		// 去付款
		public void OnPay(int payId, String orderSN, double orderAmount);
		
		// 评价
		public void onComment(int orderId);
		
		// 查看配送
		public void onDistribution(String orderSN);

	}

	/**
	 * LvButtonListener reads this field when a click happens, so a listener set after binding
	 * still receives clicks from rows already shown.
	 */
	public void setmListener(OrderListClickListener listener)
	{
		this.mListener = listener;
	}

	public OrderListAdapter(Context context, List<OrderModel> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public OrderModel getItem(int position)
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_old_order, null);
			holder = new ViewHolder();
			holder.tvSN = (TextView) convertView.findViewById(R.id.order_sn);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.order_status);
			holder.tvAddTime = (TextView) convertView.findViewById(R.id.order_addtime);
			holder.tvNum = (TextView) convertView.findViewById(R.id.goods_num);
			holder.tvFee = (TextView) convertView.findViewById(R.id.order_fee);
			holder.tvPayMent = (TextView) convertView.findViewById(R.id.order_pay_ment);
			holder.tvMoneyAll = (TextView) convertView.findViewById(R.id.order_money_all);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
			holder.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.btnLook = (Button) convertView.findViewById(R.id.btn_look);
			holder.btnbReceipt = (Button) convertView.findViewById(R.id.btn_receipt);
			holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
			holder.btnPayNow = (Button) convertView.findViewById(R.id.btn_pay_now);
			holder.btn_evaluation = (Button) convertView.findViewById(R.id.btn_evaluation);
			holder.btn_look_distribution = (Button) convertView.findViewById(R.id.btn_look_distribution);
			holder.listGoods = (ListView) convertView.findViewById(R.id.list_goods);
			holder.order_notice = (TextView) convertView.findViewById(R.id.order_notice);
			holder.discountLayout = convertView.findViewById(R.id.layout_discount);
			holder.discount1 = (TextView) convertView.findViewById(R.id.discount_1);
			holder.discount2 = (TextView) convertView.findViewById(R.id.discount_2);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderModel item = list.get(position);
		if (item != null)
		{
			// 订单优惠
			List<OrderModel.OrderDiscount> discountList = item.getOrderDiscount();
			// The discount area is hidden when the order has no discount list or an empty one.
			if (discountList == null || discountList.size() == 0)
			{
				// 隐藏优惠一栏
				holder.discountLayout.setVisibility(View.GONE);
			}
			else
			{
				holder.discountLayout.setVisibility(View.VISIBLE);
				// With one discount the second text is cleared so a recycled row drops an old
				// name; with three or more only the first two are shown.
				if (discountList.size() == 1)
				{
					holder.discount1.setText(discountList.get(0).Name);
					holder.discount2.setText("");
				}
				if (discountList.size() >= 2)
				{
					holder.discount1.setText(discountList.get(0).Name);
					holder.discount2.setText(discountList.get(1).Name);
				}
			}
			// Only the first matching branch runs. With OrderStatus 0, the third branch is reached
			// only when PayId is 0, because the first takes PayId 3 and the second takes every
			// other non-zero PayId; it then also needs an empty pay name and payStatus 0.
			if (item.PayId == 3 && item.OrderStatus == 0)
			{
				holder.order_notice.setVisibility(View.VISIBLE);
				holder.order_notice.setText(context.getString(R.string.order_effectivetime));

			}
			else if (item.PayId != 0 && item.PayId != 3 && item.OrderStatus == 0)
			{

				holder.order_notice.setVisibility(View.VISIBLE);
				holder.order_notice.setText(context.getString(R.string.order_notice));

			}
			else if (StringUtils.isEmpty(item.getPayName()) && item.getPayStatus() == 0 && item.PayId != 3 && item.OrderStatus == 0)
			{

				holder.order_notice.setVisibility(View.VISIBLE);
				holder.order_notice.setText(context.getString(R.string.order_notice));

			}
			else
			{
				holder.order_notice.setVisibility(View.GONE);
			}
			// 商品列表
			List<GoodsOrder> listGoods = item.getGoodsInfoList();
			// A new adapter is built on every bind, so the nested list always shows this order's
			// goods.
			OrderListGoodsAdapter goodsAdapter = new OrderListGoodsAdapter(context, listGoods);
			holder.listGoods.setAdapter(goodsAdapter);
			// Must follow setAdapter, because the height is computed from the adapter set on the
			// list.
			setListViewHeightBasedOnChildren(holder.listGoods);
			// 计算商品数量
			int num = 0;
			// Sums the quantities of all goods lines; for example, lines of 2 and 3 give 5 in the
			// count text.
			for (GoodsOrder temp : listGoods)
			{
				num += temp.getGoodsNumber();
			}
			holder.tvNum.setText(context.getString(R.string.goods_num, num));

			// 订单编号
			if (item.getOrderType().equals("P"))
			{
				// 预售单
				holder.tvSN.setText(context.getString(R.string.order_sn, item.getOrderSN()) + " " + context.getString(R.string.type_presell));
				
			} else if (item.getOrderType().equals("N")) {
				
				// Type "N" shows the plain order number, "P" adds the presale label, and any other
				// type leaves the text as it was.
				holder.tvSN.setText(context.getString(R.string.order_sn, item.getOrderSN()));
			}
			// Add time is shown as yyyy-MM-dd HH:mm. On the next line, a fee of zero or less shows
			// the free-shipping string instead of an amount.
			holder.tvAddTime.setText(context.getString(R.string.order_addtime, CommonUtil.getStrTime(item.getAddTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm"))));
			// 运费
			holder.tvFee.setText(Html.fromHtml(item.getShippingFee() <= 0 ? context.getString(R.string.free_ship) : context.getString(R.string.order_fee, item.getShippingFee())));
			// The total goes through Html.fromHtml, so markup in the string resource is rendered.
			holder.tvMoneyAll.setText(Html.fromHtml(context.getString(R.string.order_monry_all, item.getOrderAmount())));
			// An empty pay name shows the fixed fallback text.
			holder.tvPayMent.setText(context.getString(R.string.pay_method, StringUtils.isEmpty(item.getPayName()) ? "未知" : item.getPayName()));

			// Cancel shows for orderStatus 0 when payStatus is 0 or payId is 3. Pay needs
			// payStatus 0 and a payId other than 0 or 3. Pay-now needs payStatus 0 and payId 0. So
			// at most one of pay and pay-now is visible. Example: orderStatus 0, payStatus 0,
			// payId 0 shows cancel and pay-now.
			int orderStatus = item.getOrderStatus();
			int shippingStatus = item.getShippingStatus();
			int payStatus = item.getPayStatus();
			int payId = item.getPayId();
			// Delete shows for orderStatus 2 or 3, or shippingStatus 2. Receipt needs orderStatus
			// 1, 5 or 6 together with shippingStatus 1, 4 or 6. Comment needs orderStatus 1 or 5,
			// shippingStatus 2 and commentStatus 0. Distribution shows when any one of orderStatus
			// 1, payStatus 2 or shippingStatus 1 holds.
			int CommentStatus = item.getCommentStatus();
			// 状态
			holder.tvStatus.setText(OrderUti.transOrderStatus(payId, payStatus, orderStatus, shippingStatus));
			// 取消订单
			holder.btnCancel.setVisibility(orderStatus == 0 && (payStatus == 0 || payId == 3) ? View.VISIBLE : View.GONE);

			// 删除
			holder.btnDelete.setVisibility(orderStatus == 2 || orderStatus == 3 || shippingStatus == 2 ? View.VISIBLE : View.GONE);

			// 确认收货
			holder.btnbReceipt.setVisibility((orderStatus == 1 || orderStatus==5 || orderStatus==6) && (shippingStatus == 1 || shippingStatus == 4 || shippingStatus==6) ? View.VISIBLE : View.GONE);

			// 去付款
			holder.btnPay.setVisibility(orderStatus == 0 && (payStatus == 0 || payId == 3) && payId != 0 && payId != 3 ? View.VISIBLE : View.GONE);
			// 立即付款
			holder.btnPayNow.setVisibility(orderStatus == 0 && (payStatus == 0 || payId == 3) && payId == 0 ? View.VISIBLE : View.GONE);

			// 评价
			holder.btn_evaluation.setVisibility(((orderStatus == 1 || orderStatus==5) && shippingStatus == 2 && CommentStatus == 0 )? View.VISIBLE : View.GONE);

			// 查看配送
			holder.btn_look_distribution.setVisibility((orderStatus == 1 || payStatus == 2 || shippingStatus == 1) ? View.VISIBLE : View.GONE);
			// 删除
			holder.btnDelete.setOnClickListener(new LvButtonListener(item));
			// 取消订单
			holder.btnCancel.setOnClickListener(new LvButtonListener(item));
			// 确认收货
			holder.btnbReceipt.setOnClickListener(new LvButtonListener(item));
			// 查看订单
			holder.btnLook.setOnClickListener(new LvButtonListener(item));
			// 去付款
			holder.btnPay.setOnClickListener(new LvButtonListener(item));
			// 立即付款
			holder.btnPayNow.setOnClickListener(new LvButtonListener(item));
			// 评价
			holder.btn_evaluation.setOnClickListener(new LvButtonListener(item));
			// 查看配送
			holder.btn_look_distribution.setOnClickListener(new LvButtonListener(item));
		}
		return convertView;
	}

	/**
	 * One instance is created per button per bind and holds that row's order; the clicked view's
	 * id picks the action.
	 */
	private class LvButtonListener implements View.OnClickListener
	{
		private OrderModel _item;

		LvButtonListener(OrderModel item)
		{
			_item = item;
		}

		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{
			// 取消订单
				case R.id.btn_cancel:
					if (mListener != null)
					{
						mListener.onCancel(_item.getOrderId());
					}
					break;
				// 删除订单
				case R.id.btn_delete:
					if (mListener != null)
					{
						mListener.OnDelete(_item.getOrderId());
					}
					break;
				// 查看订单详情
				case R.id.btn_look:
					// The order detail screen loads the order by its id.
					Intent intent = new Intent(context, OrderDetAct.class);
					// Stored as a long extra, so the receiving screen must read it as a long to
					// find it.
					intent.putExtra("orderId", (long) _item.getOrderId());
					context.startActivity(intent);
					break;
				// 查看配送
				case R.id.btn_look_distribution:
					if (mListener != null)
					{
						mListener.onDistribution(_item.getOrderSN());
					}
					break;
				// 确认收货
				case R.id.btn_receipt:
					if (mListener != null)
					{
						mListener.OnReceipt(_item.getOrderId());
					}
					break;
				// 去付款 (选择付款方式)
				case R.id.btn_pay:
					if (mListener != null)
					{
						mListener.OnPay(_item.getPayId(), _item.getOrderSN(), _item.getOrderAmount());
					}
					break;
				// 立即付款
				case R.id.btn_pay_now:
					// Pay-now skips the host listener and opens the pay screen with the order id
					// and postscript.
					UIHelper.showOrderPay(context, _item.getOrderId(),_item.getPostscript());
					break;
				// 评价订单
				case R.id.btn_evaluation:
					if (mListener != null)
					{
						mListener.onComment(_item.getOrderId());
					}
					// Runs even when no listener is set. Passing the whole OrderModel as an extra
					// requires it to be Serializable or Parcelable.
					Intent intentEvaluat = new Intent(context, CommentOrder.class);
					intentEvaluat.putExtra("OrderModel", _item);
					context.startActivity(intentEvaluat);
				
					break;

			}

		}
	}

	static class ViewHolder
	{
		public TextView tvSN, tvAddTime, tvNum, tvFee, tvPayMent, tvMoneyAll, discount1, discount2, order_notice, tvStatus;
		public Button btnDelete, btnCancel, btnbReceipt, btnPay, btnPayNow, btn_evaluation, btn_look_distribution, btnLook;
		public ListView listGoods;
		public View discountLayout;
	}

	/**
	 * 加载listView的Item高度
	 */
	private void setListViewHeightBasedOnChildren(ListView lv)
	{

		// Without an adapter the height is left unchanged.
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, lv);
			// Measuring with spec 0, which is UNSPECIFIED, lets each row report its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Sums row heights plus one divider between each pair of rows; for example, 3 rows of 100
		// px with 2 px dividers give 300 + 2 × 2 = 304.
		params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		lv.setLayoutParams(params);

	}
}
