/*
 * Shows shopping-cart items as list rows, each with a checkbox, picture, prices, a quantity
 * counter and plus/minus buttons, and reports changes to an ICntChange listener. getView inflates
 * a row, lets getHolderView find its views and attach listeners, then binds one CartItem to it.
 * The holder is stored as the tag of the row and of both quantity buttons, and the CartItem as the
 * tag of the checkbox, left area and count text, so click handlers can find their item from the
 * clicked view. Quantity and checked state are written straight back into the shared CartItem
 * objects.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.interfaces.ICntChange;
import com.velnerel.wochu.beans.cart.CartItem;
import com.velnerel.wochu.utils.Arith;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PromotionAdapter extends BaseAdapter {
    private GrowingIO growingIO = GrowingIO.getInstance();
	private Context mContext;
	private Fragment mFragment;
	private List<CartItem> mList;
	private ICntChange mListener;
	private double allPrice;

	public PromotionAdapter(Context mContext, List<CartItem> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
        // Casts the context to Activity, so this constructor needs an Activity context; the
        // Fragment constructor sets no page group.
        growingIO.setPageGroup((Activity) mContext, "promotion");
	}

	public PromotionAdapter(Fragment fragment, List<CartItem> list) {
		this.mFragment = fragment;
		this.mContext = fragment.getActivity();
		this.mList = list;
	}

	public void setmListener(ICntChange mListener) {
		this.mListener = mListener;
	}

	/**
	 * Appends to the stored list, which is the caller's own list object, then redraws every row.
	 */
	public void addItems(List<CartItem> skus) {
		mList.addAll(skus);
		this.notifyDataSetChanged();
	}

	/**
	 * Holds one row's views so listeners and setStatus can reach them without searching the layout
	 * again.
	 */
	class HolderView {
		public View cartView;
		public CheckBox goodsCb;
		public ImageView goodsImg;
		public TextView nameTv;
		public TextView priceTv;
		public TextView marketPriceTv;
		public Button subBtn;
		public TextView countTv;
		public Button addBtn;
		public TextView subTotalTv;
		public RelativeLayout leftView;
	}

	private HolderView getHolderView(View convertView) {
		HolderView view = new HolderView();
		view.cartView = convertView.findViewById(R.id.cart_view);
		view.goodsCb = (CheckBox) convertView.findViewById(R.id.cb_goods);
		view.goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
		view.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
		view.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
		view.marketPriceTv = (TextView) convertView
				.findViewById(R.id.tv_price_original);
		view.countTv = (TextView) convertView.findViewById(R.id.tv_num_buy);
		view.subBtn = (Button) convertView.findViewById(R.id.btn_num_sub);
		view.addBtn = (Button) convertView.findViewById(R.id.btn_num_add);
		view.countTv = (TextView) convertView.findViewById(R.id.tv_num_buy);
		view.leftView = (RelativeLayout) convertView
				.findViewById(R.id.left_view);

		// Copies the new checked state into the row's CartItem and notifies the listener; this
		// also runs when the left-area click below calls setChecked.
		view.goodsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                CartItem item = (CartItem) compoundButton
                        .getTag();
                if (item != null) {
                    item.checked = b;
                }
                if (mListener != null) {
                    mListener.onChecked(0, b);
                }
            }
		});
		view.leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Searches for the checkbox inside the clicked left area and flips it; setChecked
				// then fires the checkbox listener, which updates the item and the listener a
				// second time.
				CheckBox checkBox = (CheckBox) v
						.findViewById(R.id.cb_goods);
				boolean b = !checkBox.isChecked();
				CartItem item = (CartItem) v.getTag();
				if (item != null) {
					item.checked = b;
				}
				checkBox.setChecked(b);
                // Sends a "cartGatherOrder" analytics event with the item's code, name and price;
                // a JSON error is only printed.
                try {
                    JSONObject object = new JSONObject();
                    object.put("goodID", item.goodsSn);
                    object.put("goodName", item.goodsName);
                    object.put("goodPrice", item.price + "");
                    object.put("OS", "Android");
                    object.put("Version", Utils.getVersion(mContext));
                    growingIO.track("cartGatherOrder", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
		});
		// The quantity buttons carry the holder so cartListener can reach the count text and,
		// through its tag, the CartItem.
		view.subBtn.setTag(view);
		view.addBtn.setTag(view);
		view.subBtn.setOnClickListener(cartListener);
		view.addBtn.setOnClickListener(cartListener);
		convertView.setTag(view);
		return view;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cart_item row and builds a new holder for it, so every row gets
		// its own listeners.
		View view = LayoutInflater.from(mContext).inflate(
                R.layout.cart_item, null);
		HolderView holder = getHolderView(view);
		view.setTag(holder);
		CartItem item = mList.get(position);
		if (item != null) {
			// The cartView part is shown only for items whose id is below 1: id 0 shows it, id 5
			// hides it.
			if (item.id < 1) {
				holder.cartView.setVisibility(View.VISIBLE);
			} else {
				holder.cartView.setVisibility(View.GONE);
			}
			holder.nameTv.setText(item.goodsName);
			holder.nameTv.setTag(item.goodsGuid);
			holder.goodsCb.setTag(item);
			holder.leftView.setTag(item);
			holder.goodsCb.setChecked(item.checked);
			// The original price appears only when it is above the selling price; INVISIBLE keeps
			// its space in the layout, so the row does not shift.
			if (item.marketPrice > item.price) {
				holder.marketPriceTv.setText(mContext.getString(R.string.goods_price,
						item.marketPrice));
			} else {
				holder.marketPriceTv.setVisibility(View.INVISIBLE);
			}
			holder.priceTv.setText(mContext.getString(R.string.goods_price,
					item.price));
			// 删除线
			holder.marketPriceTv.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// 抗锯齿
			holder.marketPriceTv.getPaint().setAntiAlias(true);
			holder.countTv.setTag(item);
			holder.countTv.setText(item.cnt + "");
			GlideUtil.setImgFromNet(mContext, item.icon, holder.goodsImg);
			// setStatus parses countTv's text, which getView sets from item.cnt.
			setStatus(holder);
		}
		return view;
	}

	/**
	 * 获取购物车总价
	 */
	private Double getAllPrice() {
		// Sums price times count for checked items with id above 0, using Arith's string-based add
		// and mul; for example price 2.5 and count 4 add 10. Items that are unchecked or have id 0
		// or below add nothing.
		allPrice = 0;
		for (int i = 0; i < mList.size(); i++) {
			CartItem item = mList.get(i);
			if (item != null) {
				if (item.id > 0 && item.checked) {
					allPrice = Arith
							.add(allPrice + "", Arith.mul(item.price + "",
                                    item.cnt + "")
                                    + "");
				}
				int tempId = item.Id;
			}
		}
		return allPrice;
	}

	/**
	 * 控制数量按键的状态
	 */
	void setStatus(HolderView holder) {
		// 购买数量为1时，减按键不可用
		if (Integer.parseInt(holder.countTv.getText().toString()) == 1) {
			holder.subBtn.setEnabled(false);
			holder.addBtn.setEnabled(true);
		} else {
			holder.subBtn.setEnabled(true);
			holder.addBtn.setEnabled(true);
		}
	}

	View.OnClickListener cartListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Buttons do nothing until a listener is set, so the count text and item.cnt stay
			// unchanged.
			if (mListener != null) {
				HolderView holder = (HolderView) v.getTag();
				int cnt = Integer.parseInt(holder.countTv.getText().toString());
				CartItem item = (CartItem) holder.countTv.getTag();
				switch (v.getId()) {
				// Plus turns a count of 2 into 3, stores 3 in the item, refreshes the buttons and
				// sends onAddClick with 3.
				case R.id.btn_num_add:
					holder.countTv.setText((++cnt) + "");
					item.cnt = cnt;
					setStatus(holder);
					mListener.onAddClick("", item.cnt);
					break;
				case R.id.btn_num_sub:
					// Minus never goes below 1: a count of 1 returns at once, while 3 becomes 2
					// and is sent with onDesClick.
					if (cnt == 1) {
						return;
					}
					holder.countTv.setText((--cnt) + "");
					item.cnt = cnt;
					setStatus(holder);
					mListener.onDesClick("", item.cnt);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Pairs a group index with a child index.
	 */
	public class ItemPos {
		public int groupPos;
		public int childPos;

		public ItemPos(int groupPos, int childPos) {
			this.groupPos = groupPos;
			this.childPos = childPos;
		}
	}

}
