/*
 * Binds a two-level list of sale goods to an expandable list: each FreshGoodsGroup becomes a
 * header row with a type name and a "more" link, and each Goods inside it becomes a row with
 * prices, purchase limit, a sold-percentage bar and a buy button. Data comes in through the
 * constructor, setList or update, and timeType should be set before rows are drawn, because
 * getChildView reads it on every bind to choose button text, enabled state and highlighting.
 * Clicks leave through two optional callbacks: ShowMoreListener for the header's "more" link and
 * SaleListClickListener for buy buttons. A tap on a goods picture opens the detail screen through
 * UIHelper.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.FreshGoodsGroup;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

public class FreshExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Values for timeType; the default 0 matches none of them, so getChildView then applies only
	 * the progress-based branch and the switch changes nothing.
	 */
	private static final int TIME_NOT_BEGIN = 0x01;
	private static final int TIME_RUNNING = 0x02;
	private static final int TIME_HAS_END = 0x03;
	private Context mContext;
	private List<FreshGoodsGroup> mList = null;
	private SaleListClickListener mListener;
	private ShowMoreListener mShowMoreListener = null;
	public ImageLoader imageLoader;
	private int timeType = 0;

	public FreshExpandAdapter(Context context) {
		mContext = context;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public FreshExpandAdapter(Context context, List<FreshGoodsGroup> list) {
		mContext = context;
		mList = list;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public void setmListener(SaleListClickListener mListener) {
		this.mListener = mListener;
	}
	public void setMoreListener(ShowMoreListener listener){
		this.mShowMoreListener = listener;
	}
	public void setList(List<FreshGoodsGroup> list) {
		mList = list;
	}

	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the view redraws; setList only
	 * swaps the reference and leaves the refresh to the caller.
	 */
	public void update(List<FreshGoodsGroup> list) {
		mList = null;
		mList = list;
		notifyDataSetChanged();
	}

	public int getTimeType() {
		return timeType;
	}

	/**
	 * Takes effect only for rows bound after the call; rows already on screen keep their old state
	 * until the list is refreshed.
	 */
	public void setTimeType(int flashType) {
		this.timeType = flashType;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public FreshGoodsGroup getGroup(int groupPosition) {
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList == null ? 0 : mList.get(groupPosition).getChildSize();
	}

	@Override
	public Goods getChild(int groupPosition, int childPosition) {
		return mList == null ? null : mList.get(groupPosition).getChild(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions (see getGroupId and getChildId), so they stay stable only while the
	 * list keeps its order and content.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (mList == null) {
			return null;
		}

		final int groupId = groupPosition;

		GroupItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fresh_group, null);
			holder = new GroupItemHolder();
			holder.more = (TextView) convertView.findViewById(R.id.txt_more);
			holder.goodsType = (TextView) convertView
					.findViewById(R.id.txt_goods_type);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		FreshGoodsGroup item = getGroup(groupPosition);
		holder.goodsType.setText(item.getTypeName());
		// The listener is replaced on every bind, so a recycled header reports its current group
		// position and the isExpanded value passed for this bind.
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mShowMoreListener != null){
					mShowMoreListener.onShowMore(isExpanded,groupId);
				}
			}
		});
		return convertView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (mList == null) {
			return null;
		}
		ChildItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fresh_child, null);
			holder = new ChildItemHolder();
			holder.item = convertView.findViewById(R.id.view_item);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tvPriceMarket = (TextView) convertView
					.findViewById(R.id.tv_price_market);
			holder.tvPriceShop = (TextView) convertView
					.findViewById(R.id.tv_price_shop);
			holder.tvPer = (TextView) convertView.findViewById(R.id.tv_per);
			holder.tvLimitNum = (TextView) convertView
					.findViewById(R.id.tv_limit_num);
			holder.proPer = (ProgressBar) convertView
					.findViewById(R.id.pro_per);
			holder.btnSale = (Button) convertView.findViewById(R.id.btn_sale);
			// The strike-through is set once, when the row is inflated; recycled views keep the
			// paint flag, so the market price stays struck out on every reuse.
			holder.tvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ChildItemHolder) convertView.getTag();
		}

		final Goods goods = getChild(groupPosition, childPosition);
		if (goods != null) {
			holder.tvName.setText(goods.getName());
			holder.tvPriceMarket.setText(String.format("原价:%.2f",
					goods.getPastprice()));
			holder.tvPriceShop.setText(String.format("¥: %.2f", goods.getPrice()));
			if(goods.getLimitNum()==0){
				holder.tvLimitNum.setVisibility(View.GONE);
			}
			else{
				holder.tvLimitNum.setVisibility(View.VISIBLE);
				holder.tvLimitNum.setText(String.format("每ID限购:%d", goods.getLimitNum()));
			}
			// Percentage sold is excuteNum over planNum, computed in float and truncated, e.g. 30
			// of 40 gives 0.75 * 100 = 75, and 1 of 3 gives 33. With planNum 0 the division gives
			// infinity, which casts to Integer.MAX_VALUE and is capped to 100 below, or NaN for
			// 0/0, which casts to 0.
			int progress = (int) ((float) goods.getExcuteNum() / goods
					.getPlanNum() * 100);
			progress = progress > 100 ? 100 : progress;
			holder.tvPer.setText(String.format("已抢购%s", progress + "%"));
			holder.proPer.setProgress(progress);
			holder.proPer.setSecondaryProgress(0);
			// Both branches set every selected flag, the button state and the visibility of item,
			// so a recycled row drops the previous row's styling. When sold out, the percentage
			// moves from primary to secondary progress.
			if (progress >= 100) {
				holder.tvName.setSelected(true);
				holder.tvPriceShop.setSelected(true);
				holder.tvLimitNum.setSelected(true);
				holder.btnSale.setEnabled(false);
				holder.item.setVisibility(View.VISIBLE);
				holder.proPer.setProgress(0);
				holder.proPer.setSecondaryProgress(progress);
				holder.btnSale.setText("已抢完");
			} else {
				holder.tvName.setSelected(false);
				holder.tvPriceShop.setSelected(false);
				holder.tvLimitNum.setSelected(false);
				// For goods still in stock, item is hidden and the button is enabled only when
				// timeType is TIME_RUNNING.
				holder.item.setVisibility(timeType == TIME_RUNNING?View.GONE:View.VISIBLE);
				holder.btnSale.setEnabled(timeType == TIME_RUNNING);
				holder.btnSale.setText("马上抢");
			}

			// Runs after the progress branch and overrides it. Before the start, every row shows
			// the coming-soon text and secondary progress, even sold-out rows, and the button
			// stays disabled from the branch above. After the end, every row is disabled with the
			// ended text. TIME_RUNNING keeps what the progress branch chose.
			switch (timeType) {
			case TIME_NOT_BEGIN:
				holder.tvName.setSelected(true);
				holder.tvPriceShop.setSelected(true);
				holder.tvLimitNum.setSelected(true);
				holder.btnSale.setText("即将开抢");
				holder.item.setVisibility(View.VISIBLE);
				holder.proPer.setProgress(0);
				holder.proPer.setSecondaryProgress(progress);
				break;
			case TIME_RUNNING:

				break;
			case TIME_HAS_END:
				holder.tvName.setSelected(true);
				holder.tvPriceShop.setSelected(true);
				holder.tvLimitNum.setSelected(true);
				holder.btnSale.setEnabled(false);
				holder.btnSale.setText("已结束");
				holder.item.setVisibility(View.VISIBLE);
				holder.proPer.setProgress(0);
				holder.proPer.setSecondaryProgress(progress);
				break;
			}
			// The picture address is RestClient.getUrlImg() followed by the goods path, and it is
			// requested only when that path is non-empty.
			if (!StringUtils.isEmpty(goods.getPic())) {
				imageLoader.DisplayImage(RestClient.getUrlImg()
						+ goods.getPic(), holder.ivGoods);
			}
			holder.ivGoods.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The goods id is passed to the detail screen as a string.
					UIHelper.showGoodsDetail(mContext,goods.getId()+"");
				}
			});
			holder.btnSale.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The buy callback is optional; with no listener set, the tap does nothing.
					if (mListener != null) {
						mListener.onBuy(goods.getId());
					}
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

	public interface SaleListClickListener {
		/**
		 * 处理购买点击事件
		 * 
		 * @param goodsId
		 */
		public void onBuy(int goodsId);
	}

	// 展开更多的listener
	public interface ShowMoreListener{
		public void onShowMore(boolean iseExpand,int groupPosition);
	}
	/**
	 * Keeps the child row's views in the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	static class ChildItemHolder {
		public View item;
		public TextView tvName;
		public ImageView ivGoods;
		public TextView tvPriceMarket;
		public TextView tvPriceShop;
		public TextView tvPer;
		public TextView tvLimitNum;
		public ProgressBar proPer;
		public Button btnSale;
	}

	static class GroupItemHolder {
		public TextView more;
		public TextView goodsType;
	}
}
