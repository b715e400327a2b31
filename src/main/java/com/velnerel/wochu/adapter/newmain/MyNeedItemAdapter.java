/*
 * Shows a row of product cards, one per item of an activity entity, each with a name, image,
 * price, crossed-out market price and an action button. getItemViewType sorts items into
 * purchasable (100) or not (101), and that choice picks both the layout and whether the button
 * gets a click handler. The entity and its item list are shared by binding and by the two button
 * listeners, and refreshData replaces both. The context must be a BaseActivity, since it is cast
 * to one here and when adding to the cart. Clicks either post an event and follow the item's jump
 * logic, add the goods to the cart, or open the goods detail screen.
 */
package com.velnerel.wochu.adapter.newmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.bo.CartBO;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.HighlightTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one row whose position in the outer list is parentPosition, and tracks clicks through the
 * growingIO instance taken at construction.
 */
public class MyNeedItemAdapter extends RecyclerView.Adapter<MyNeedItemAdapter.ViewHolder> {
	private ActsamendEntity.ActsEntity data;
	private List<ActsamendEntity.ActsEntity.ItemsEntity> itemsEntities;
	private Context mContext;
	/**
	 * Three label image slots, but binding fills at most the first two, because it stops once
	 * imageViewCount passes 1.
	 */
	private int[] tag_images = new int[]{R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3};
	/**
	 * Zero-based here, but sent one-based in click events: 0 is reported as "1".
	 */
	private int parentPosition;
	private GrowingIO growingIO;

	/**
	 * The item list is read here and again on refreshData; getItemCount and every bind use this list.
	 */
	public MyNeedItemAdapter(ActsamendEntity.ActsEntity data, Context context, int parentPosition) {
		growingIO = GrowingIO.getInstance();
		this.data = data;
		itemsEntities = data.getItems();
		mContext = context;
		this.parentPosition = parentPosition;

		// Throws ClassCastException when the context is not a BaseActivity, so the adapter can
		// only be built from such an activity.
		growingIO.setPageGroup(BaseActivity.class.cast(mContext), "mainpage");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// 100 gets the full card layout; every other type, in practice 101, gets the no-goods
		// layout.
		if (viewType == 100) {
			View View = LayoutInflater.from(mContext).inflate(R.layout.my_need_item_layout, parent, false);
			ViewHolder holder = new ViewHolder(View);
			return holder;
		} else {
			View View = LayoutInflater.from(mContext).inflate(R.layout.my_need_item_nogoods, parent, false);
			ViewHolder holder = new ViewHolder(View);
			return holder;
		}

	}

	/**
	 * The listeners read data at click time, so after a refresh they report the new entity's floor
	 * index and description.
	 */
	public void refreshData(ActsamendEntity.ActsEntity data) {
		this.data = data;
		itemsEntities = data.getItems();
		this.notifyDataSetChanged();
	}

	// 100: in stock and on sale, 101: not purchasable
	@Override
	public int getItemViewType(int position) {
		// Purchasable only when all three hold: stock 5, onSale 1, offShelve 0 gives 100; stock 0
		// or offShelve 1 gives 101.
		if (itemsEntities.get(position).getStock() > 0 && itemsEntities.get(position).getOnSale() == 1 && itemsEntities.get(position).getOffShelve() == 0)
			return 100;
		else
			return 101;
	}


	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		// With more than three items each card is screen width / 3.45 wide, so a 1080 px screen
		// gives 313 px cards. With three or fewer, the layout's own width is kept.
		if (itemsEntities.size() > 3) {
			int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			viewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 3.45), ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final ActsamendEntity.ActsEntity.ItemsEntity itemsEntity = itemsEntities.get(position);
		List<ActsamendEntity.ActsEntity.ItemsEntity.LabelsBean> bean = itemsEntity.getLabels();
		boolean isFirstTagText = false;
		// Recycled holders may still show tags from an earlier item, so every slot is hidden
		// before labels are applied.
		for (int tag_image : tag_images) {
			ImageView tag= (ImageView) viewHolder.itemView.findViewById(tag_image);
			tag.setVisibility(View.GONE);
		}
		if (bean != null && bean.size() > 0) {
			int imageViewCount = 0;

			for (int i = 0; i < bean.size(); i++) {
				// Only the first text label (type 0) is used. It is prefixed to the goods name and
				// drawn with its length and 11 in the green set just before.
				if (bean.get(i).getLabelType() == 0) {
					if (!isFirstTagText) {
						viewHolder.mTv_my_need_item.setHighlightColor(Color.parseColor("#6eb042"));
						viewHolder.mTv_my_need_item.beginSmallHighlightStart(itemsEntity.getLabels().get(i).getLabelName() + itemsEntity.getGoodsName(),itemsEntity.getLabels().get(i).getLabelName().length(), 11);
						isFirstTagText = true;
					}
				}

				// Image labels (type 1) fill slots in order, slot 0 then slot 1; any further image
				// labels are ignored.
				if (bean.get(i).getLabelType() == 1 && imageViewCount <= 1) {
					ImageView view = (ImageView) viewHolder.itemView.findViewById(tag_images[imageViewCount]);
					view.setVisibility(View.VISIBLE);
					GlideUtil.setImgFromNet(mContext, bean.get(i).getLabelUrl(), view);
					imageViewCount++;
				}
			}
		}
		// Without a text label the plain goods name replaces any highlighted text left by a
		// recycled holder.
		if (!isFirstTagText) {
			viewHolder.mTv_my_need_item.setText(itemsEntity.getGoodsName());
		}
		GlideUtil.setMiddleImgFromNet((Activity) mContext, itemsEntity.getImgUrl(), viewHolder.mIv_my_need_item);
		GrowingIO.setViewContent(viewHolder.mIv_my_need_item, NewPageJumpLogicUtil.getTypeName(StringUtils.toInt(itemsEntity.getType(), 0)) + ":" + itemsEntity.getGoodsName());
		double temp = itemsEntity.getPrice();
		// count is the number of integer digits: 23.5 gives (int)1.37 + 1 = 2. Below 1 the log is
		// negative, and 0 gives negative infinity, so count is forced to 1, e.g. 0.05 gives
		// (int)-1.3 + 1 = 0, then 1.
		int count = (int) Math.log10(temp) + 1;
		if (temp < 1) {
			count = 1;
		}
		viewHolder.mTv_my_need_item_price.setText(mContext.getString(R.string.goods_price,temp));
		viewHolder.mTv_my_need_item_price.formatPrice(12, count, 14);

		// The market price shows, struck through, only when it exceeds the selling price;
		// otherwise the text is cleared.
		if (itemsEntity.getMarketPrice() > itemsEntity.getPrice()) {
			viewHolder.mTv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.mTv_market_price.setText(mContext.getString(R.string.goods_price, itemsEntity.getMarketPrice()) + "");
		} else {
			viewHolder.mTv_market_price.setText("");
		}

		// The image carries its entity so the click handler reads the item bound at click time.
		viewHolder.mIv_my_need_item.setTag(itemsEntity);
		viewHolder.mIv_my_need_item.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ActsamendEntity.ActsEntity.ItemsEntity tag = (ActsamendEntity.ActsEntity.ItemsEntity) viewHolder.mIv_my_need_item.getTag();
				NewPageJumpLogicUtil util = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(tag.getType(), 0), tag.getSource());
				// Type and source come from the tag, while the event uses the captured item and
				// position, reported one-based: position 2 is sent as "3".
				new EventModel(mContext, StringUtils.toInt(itemsEntity.getType(), 0), itemsEntity.getSource(),
						String.valueOf(parentPosition + 1), String.valueOf(position + 1), "3", 2).post();
				util.jumpLogic();
			}
		});
		viewHolder.mIv_add_cart.setTag(itemsEntity);
		// Pre-sale 0 means a normal item and 1 a pre-sale item; other values leave the button's
		// icon and listener as they were.
		if (itemsEntity.getPreSale() == 0) {
			if (viewHolder.getItemViewType() == 100) {
				viewHolder.mIv_add_cart.setImageResource(R.drawable.ic_plus);
				viewHolder.mIv_add_cart.setOnClickListener(listener);
			} else {
				viewHolder.mIv_add_cart.setImageResource(R.drawable.addunable);
				// Types 100 and 101 use separate holders, so a disabled button never carries a
				// listener from an earlier bind.
				return;
			}
		} else if (itemsEntity.getPreSale() == 1) {
			if (viewHolder.getItemViewType() == 100) {
				viewHolder.mIv_add_cart.setImageResource(R.drawable.yu_small);
				viewHolder.mIv_add_cart.setOnClickListener(goodsDetailListener);
			} else {
				viewHolder.mIv_add_cart.setImageResource(R.drawable.yu_small_unable);
				return;
			}
		}

	}

	/**
	 * An empty guid does nothing; otherwise the detail screen gets it under "goodsGuid".
	 */
	private void goToGoodsDetail(String goodsGuid) {
		if (TextUtils.isEmpty(goodsGuid)) return;
		Intent intent = new Intent(mContext, GoodsDetActivity.class);
		Bundle B = new Bundle();
		B.putString("goodsGuid", goodsGuid);
		intent.putExtras(B);
		mContext.startActivity(intent);
	}

	private void addGoodsToCart(String goodsGuid) {
		if (goodsGuid == null || TextUtils.isEmpty(goodsGuid)) return;
		// Always adds a quantity of 1, and needs the context to be a BaseActivity.
		CartBO.getInstance().addCart((BaseActivity) mContext, goodsGuid, 1);
	}


	/**
	 * Starts the given class with no extras.
	 */
	private void intentTo(Context context, Class<?> cls) {
		Intent i = new Intent(context, cls);
		context.startActivity(i);
	}

	/**
	 * Handles the plus button. The item's source is used as the goods guid, and the cart add runs
	 * before tracking, so a JSON failure only skips the "addcart" event.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			ActsamendEntity.ActsEntity.ItemsEntity itemsEntity = (ActsamendEntity.ActsEntity.ItemsEntity) v.getTag();
			String goodGuid = itemsEntity.getSource();
			addGoodsToCart(goodGuid);

			JSONObject object;
			try {
				object = new JSONObject();
				//商品ID
				object.put("goodID", itemsEntity.getSource());
				//商品名称
				object.put("goodName", itemsEntity.getGoodsName());
				//商品价格
				object.put("goodPrice", itemsEntity.getPrice() + "");
				object.put("OS", "Android");
				//App版本
				object.put("Version", Utils.getVersion(mContext));
				//楼层序号
				object.put("elementPlace1", data.getSortIndex());
				//楼层中模块序号
				object.put("elementPlace2", itemsEntity.getPos());
				//楼层名称
				object.put("elementDescription1", data.getSortIndexDes());
				//楼层中的模块名称
				object.put("elementDescription2", itemsEntity.getPosDes());
				//页面
				object.put("pageName", "首页");

				growingIO.track("addcart", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles the pre-sale button: it tracks "elementclick", then opens the detail screen. The
	 * navigation comes after the catch, so it still runs if building the JSON fails.
	 */
	View.OnClickListener goodsDetailListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			ActsamendEntity.ActsEntity.ItemsEntity itemsEntity = (ActsamendEntity.ActsEntity.ItemsEntity) view.getTag();
			String goodGuid = itemsEntity.getSource();

			JSONObject jsonObject;

			try {
				jsonObject = new JSONObject();
				jsonObject.put("goodID", itemsEntity.getSource());
				jsonObject.put("goodName", itemsEntity.getGoodsName());
				jsonObject.put("goodPrice", itemsEntity.getPrice() + "");
				jsonObject.put("OS", "Android");
				jsonObject.put("Version", Utils.getVersion(mContext));
				jsonObject.put("elementPlace1", data.getSortIndex());
				jsonObject.put("elementPlace2", itemsEntity.getPos());
				jsonObject.put("elementDescription1", data.getSortIndexDes());
				jsonObject.put("elementDescription2", itemsEntity.getPosDes());
				jsonObject.put("pageName", "首页");

				growingIO.track("elementclick", jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			goToGoodsDetail(goodGuid);
		}
	};

	@Override
	public int getItemCount() {
		// Counts the current list, which refreshData replaces.
		return itemsEntities.size();
	}

	/**
	 * Looks each view up once, by the same ids for both layouts, so binding does not search again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView mIv_my_need_item;
		private HighlightTextView mTv_my_need_item;
		private HighlightTextView mTv_my_need_item_price;
		private TextView mTv_market_price;
		private ImageView mIv_add_cart;

		public ViewHolder(View itemView) {
			super(itemView);
			mIv_my_need_item = (ImageView) itemView.findViewById(R.id.iv_my_need_item);
			mTv_my_need_item = (HighlightTextView) itemView.findViewById(R.id.tv_my_need_item);
			mTv_my_need_item_price = (HighlightTextView) itemView.findViewById(R.id.tv_my_need_item_price);
			mTv_market_price = (TextView) itemView.findViewById(R.id.tv_my_need_item_market_price);
			mIv_add_cart = (ImageView) itemView.findViewById(R.id.iv_my_need_add_cart);
		}
	}

}
