/*
 * Shows goods search results as rows with image, name, current and original price, a collect icon
 * and a cart button. The list comes from the constructor or later from setList; until then it is
 * null and the adapter reports no rows. Collect and cart taps pass the row position to optional
 * listeners, which look up the goods themselves. Tapping the image opens the goods detail screen
 * directly.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.net.RestClient;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	public ImageLoader imageLoader;

	public interface CollectClickListener {
		public void OnClickCollet(int position);
	}

	public interface CartClickListener {
		public void OnAddCart(int position);
	}

	/**
	 * Null until supplied; getCount returns 0 and getItem returns null for it.
	 */
	private List<Goods> mList = null;
	private LayoutInflater mInflater;
	private CollectClickListener mCollectListener = null;
	private CartClickListener mCartListener = null;
	private Context mContext;

	public SearchResultAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public SearchResultAdapter(Context context, List<Goods> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public void setCartListener(CartClickListener listener) {
		mCartListener = listener;
	}

	public void setCollectListener(CollectClickListener listener) {
		mCollectListener = listener;
	}

	/**
	 * Replaces the reference only; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setList(List<Goods> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Goods getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (mList != null) {
			ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder();
				view = mInflater.inflate(R.layout.item_goods_collect, null);
				holder.goodsImg = (ImageView) view.findViewById(R.id.img_goods);
				holder.goodsName = (TextView) view.findViewById(R.id.tv_name);
				holder.curPrice = (TextView) view
						.findViewById(R.id.discount_price);
				holder.origPrice = (TextView) view.findViewById(R.id.past_price);
				holder.hot = (TextView) view.findViewById(R.id.tv_detail);
				holder.collectImg = (ImageButton) view
						.findViewById(R.id.collet_btn);
				holder.cartImg = (ImageButton) view.findViewById(R.id.cart_btn);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ItemViewHolder) view.getTag();
			}
			// Hidden on every bind regardless of the item, so this label never shows in this
			// adapter.
			holder.hot.setVisibility(View.INVISIBLE);
			final Goods goods = getItem(position);
			holder.goodsName.setText(goods.getName());

			imageLoader.DisplayImage(
					RestClient.getUrlImg() + goods.getPic(), holder.goodsImg);

			holder.curPrice.setText(String.format("¥%.2f", goods.getPrice()));
			holder.origPrice.setText(String.format("¥%.2f",
					goods.getPastprice()));
			// The icon is reset to the normal state before the check because a recycled row may
			// still show the collected icon from a previous item; any nonzero isCollected counts
			// as collected.
			holder.collectImg.setImageResource(R.drawable.icon_collet_normal);
			if (goods.getIsCollected() != 0) {
				holder.collectImg.setImageResource(R.drawable.icon_collet);
			}
			// Only the position is captured, so the listener's own data has to match this
			// adapter's list for the right goods to be picked.
			holder.collectImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCollectListener != null) {
						mCollectListener.OnClickCollet(position);
					}
				}
			});
			holder.cartImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCartListener != null) {
						mCartListener.OnAddCart(position);
					}
				}
			});
			// Reads getItem(position) at tap time rather than using the bound goods, so after
			// setList the tap resolves against the new list.
			holder.goodsImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showGoodsDetail(mContext, getItem(position).getId()
							+ "");
				}
			});
		}
		return view;
	}

	static class ItemViewHolder {
		public ImageView goodsImg;
		public TextView goodsName;
		public TextView curPrice;
		public TextView origPrice;
		public TextView hot;
		public ImageButton collectImg;
		public ImageButton cartImg;
	}

}
