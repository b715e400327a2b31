/*
 * Shows flash-sale goods as rows with name, struck-through original price, promotion price, an
 * optional per-ID purchase limit, a percentage sold with a progress bar, and a buy button. getView
 * styles each row in two steps. First, the sold percentage chooses between sold-out and available
 * styling. Then flashType, one adapter-wide value set through setFlashType, can override the
 * button text, enabled state, item visibility and progress. The buy button reports the goods id to
 * a SaleListClickListener, and tapping the image opens the goods detail screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

public class SaleListAdapter extends BaseAdapter {
	private List<Goods> list;

	ViewHolder holder;

	private SaleListClickListener mListener;

	public void setmListener(SaleListClickListener mListener) {
		this.mListener = mListener;
	}

	private Context mContext;
	public ImageLoader imageLoader;

	/**
	 * Flash sale state; decides button text, styling and visibility of each row.
	 */
	private int flashType;

	public int getFlashType() {
		return flashType;
	}

	/**
	 * Applies to all rows; only rows bound again after the change pick up the new value.
	 */
	public void setFlashType(int flashType) {
		this.flashType = flashType;
	}

	public SaleListAdapter(Context context, List<Goods> list) {
		mContext = context;
		this.list = list;
		imageLoader = new ImageLoader(mContext.getApplicationContext());

	}

	public List<Goods> getList() {
		return list;
	}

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
		View view = null;
		if (list != null) {

			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_sale_list, null);
				holder = new ViewHolder();
				holder.item = view.findViewById(R.id.view_item);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
				holder.tvPriceMarket = (TextView) view
						.findViewById(R.id.tv_price_market);
				holder.tvPriceShop = (TextView) view
						.findViewById(R.id.tv_price_shop);
				holder.tvPer = (TextView) view.findViewById(R.id.tv_per);
				holder.tvLimitNum = (TextView) view
						.findViewById(R.id.tv_limit_num);
				holder.proPer = (ProgressBar) view.findViewById(R.id.pro_per);
				holder.btnSale = (Button) view.findViewById(R.id.btn_sale);

				holder.tvPriceMarket.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final Goods goods = getItem(position);

			if (goods != null) {
				holder.tvName.setText(goods.getName());
				holder.tvPriceMarket
						.setText(String.format("原价:%.2f", goods.getPastprice()));
				holder.tvPriceShop.setText(String.format("促销价: %.2f",
						goods.getPrice()));
				// A limit of zero hides the limit label; any other value shows it with the number.
				if (goods.getLimitNum() == 0) {
					holder.tvLimitNum.setVisibility(View.GONE);
				} else {
					holder.tvLimitNum.setVisibility(View.VISIBLE);
					holder.tvLimitNum.setText(String.format("每ID限购:%d",
							goods.getLimitNum()));
				}

				// The percentage sold is the executed count over the planned count, truncated: 3
				// of 8 gives 37.5, stored as 37. Because the division is in float, a planned count
				// of zero gives infinity or NaN rather than an exception. The int cast turns
				// positive infinity into Integer.MAX_VALUE, which the clamp below cuts to 100, and
				// turns NaN into 0.
				int per = (int) (((float) goods.getExcuteNum()) / goods
						.getPlanNum() * 100);
				if (per > 100) {
					per = 100;
				}

				holder.tvPer.setText(String.format("已抢购%s", per + "%"));
				holder.proPer.setProgress(per);
				// Reset here because a recycled row may carry a secondary value from a sold-out or
				// overridden state.
				holder.proPer.setSecondaryProgress(0);

				// A sold-out row moves the percentage into secondary progress and zeroes the
				// primary, disables the button and sets the selected state on its texts.
				if (per >= 100) {
					holder.tvName.setSelected(true);
					holder.tvPriceShop.setSelected(true);
					holder.tvLimitNum.setSelected(true);
					holder.btnSale.setEnabled(false);
					holder.item.setVisibility(View.VISIBLE);
					holder.proPer.setProgress(0);
					holder.proPer.setSecondaryProgress(per);
					holder.btnSale.setText("已抢完");
				} else {
					holder.tvName.setSelected(false);
					holder.tvPriceShop.setSelected(false);
					holder.tvLimitNum.setSelected(false);

					// For rows not yet sold out, flashType 2 or 4 hides the item view; every other
					// value leaves it visible.
					if (flashType != 2 && flashType != 4) {
						holder.item.setVisibility(View.VISIBLE);
					} else {
						holder.item.setVisibility(View.GONE);
					}

					holder.btnSale.setEnabled(true);
					holder.btnSale.setText("马上抢");
				}

				// Runs after the sold-out branch, so its settings win. Cases 1 and 32 change the
				// text but never touch the enabled state, so a sold-out row with flashType 1 keeps
				// its disabled button while showing case 1's text. Cases 31 and 5 disable the
				// button. Values without a case leave the earlier result unchanged.
				switch (flashType) {
				case 1:
					holder.tvName.setSelected(true);
					holder.tvPriceShop.setSelected(true);
					holder.tvLimitNum.setSelected(true);
					holder.btnSale.setText("即将开抢");
					holder.item.setVisibility(View.VISIBLE);
					holder.proPer.setProgress(0);
					holder.proPer.setSecondaryProgress(per);
					break;
				case 31:
					holder.tvName.setSelected(true);
					holder.tvPriceShop.setSelected(true);
					holder.tvLimitNum.setSelected(true);
					holder.btnSale.setEnabled(false);
					holder.btnSale.setText("已结束");
					holder.item.setVisibility(View.VISIBLE);
					holder.proPer.setProgress(0);
					holder.proPer.setSecondaryProgress(per);
					break;
				case 32:
					holder.tvName.setSelected(true);
					holder.tvPriceShop.setSelected(true);
					holder.tvLimitNum.setSelected(true);
					holder.btnSale.setText("即将开抢");
					holder.item.setVisibility(View.VISIBLE);
					holder.proPer.setProgress(0);
					holder.proPer.setSecondaryProgress(per);
					break;
				// 已结束
				case 5:
					holder.tvName.setSelected(true);
					holder.tvPriceShop.setSelected(true);
					holder.tvLimitNum.setSelected(true);
					holder.btnSale.setEnabled(false);
					holder.btnSale.setText("已结束");
					holder.item.setVisibility(View.VISIBLE);
					holder.proPer.setProgress(0);
					holder.proPer.setSecondaryProgress(per);
					break;
				}

				// An empty picture path clears the image so a recycled row does not show the
				// previous goods.
				if (!StringUtils.isEmpty(goods.getPic())) {
					imageLoader.DisplayImage(
							RestClient.getUrlImg() + goods.getPic(),
							holder.ivGoods);
				} else {
					holder.ivGoods.setImageDrawable(null);
				}
				holder.ivGoods.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showGoodsDetail(mContext, goods.getId() + "");
					}
				});
				// mListener is read at tap time, so a listener set after binding still receives
				// the goods id.
				holder.btnSale.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onBuy(goods.getId());
						}
					}
				});
			}

		}
		return view;

	}

	public interface SaleListClickListener {
		public void onBuy(int goodsId);
	}

	static class ViewHolder {
		public View item;
		public TextView tvName;
		public ImageView ivGoods;
		public TextView tvPriceShop;
		public TextView tvPriceMarket;
		public TextView tvPer;
		public TextView tvLimitNum;
		public ProgressBar proPer;
		public Button btnSale;
	}
}
