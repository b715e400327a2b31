/*
 * Binds a list of ItemCart entries to cart rows inflated from item_cart, reusing views through a
 * ViewHolder stored in each row's tag. Each getView call resets the visibility, enabled state and
 * text of every widget it touches. Which values it sets depends on the item's sale status and
 * stock status, on edit mode (update) and on any error passed through setErr, because a recycled
 * row keeps whatever the previous item left. Quantity and checkbox clicks go to
 * OnCartClickListener with the row position, and off-sale delete clicks go to OnUnsaleDelListener.
 * A click on the image opens the goods detail screen with the goods id. setUpdate and setErr only
 * store their value and do not call notifyDataSetChanged.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.ErrList;
import com.pellevo.wochu.bean.ItemCart;
import com.pellevo.wochu.net.ApiGetErr;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	/** 视图的Holder **/
	private ViewHolder holder;
	/** 购物车的商品列表 **/
	private List<ItemCart> list;
	/** 上下文 **/
	private Context context;
	/**
	 * Edit mode. When true, rows show lin_update_yes instead of lin_update_no, and out-of-stock
	 * rows get a usable checkbox instead of the mask.
	 */
	private boolean update;
	private OnCartClickListener mListener;
	private OnUnsaleDelListener mUnsalDelListener;

	public void setUnsalDelListener(OnUnsaleDelListener mUnsalDelListener) {
		this.mUnsalDelListener = mUnsalDelListener;
	}

	/**
	 * Error whose ids are goods ids held as strings. A row whose goods id matches one of them
	 * shows the message for the error's code, and null means no row shows an error.
	 */
	private ErrList err;
	/**
	 * Created once from the application context and shared by all rows to load thumbnails.
	 */
	public ImageLoader imageLoader;

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public void setErr(ErrList err) {
		this.err = err;
	}

	public void setmListener(OnCartClickListener mListener) {
		this.mListener = mListener;
	}

	public CartAdapter(Context context, List<ItemCart> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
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

	/**
	 * 数量加减及选中按钮的点击处理
	 */
	private class LvButtonListener implements View.OnClickListener {
		/**
		 * Captured when the row is bound, so the buttons of a recycled row report the item the row
		 * now shows.
		 */
		private int position;

		LvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Compares against the ids of the most recently bound holder. This matches for any
			// row, because every row is inflated from item_cart and so shares the same view ids.
			int vid = v.getId();
			if (vid == holder.btnAdd.getId()) {
				if (mListener != null) {
					mListener.onAddClick(position);
				}
			} else if (vid == holder.btnDes.getId()) {
				if (mListener != null) {
					mListener.onDesClick(position);
				}
			} else if (vid == holder.cb.getId()) {
				if (mListener != null) {
					mListener.onChecked(position);
				}
			}
		}

	}

	private class LvCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	}

	public static interface OnCartClickListener {
		/**
		 * 减少数量
		 * 
		 * @param position
		 */
		void onDesClick(int position);

		/**
		 * 添加数量
		 * 
		 * @param position
		 */
		void onAddClick(int position);

		/**
		 * 选中按钮
		 */
		void onChecked(int position);

	}
	
	public static interface OnUnsaleDelListener{
		void OnUnsaleDel(int position);
	}

	static class ViewHolder {
		public CheckBox cb;
		public ImageView icon, cbEnable;
		public TextView name, detail, price, priceOld, num, tvNumBuy, tvErr, tips;
		public Button btnAdd, btnDes, btnUnsaleDel;
		public View vMask;
		public LinearLayout linYes, linNo;
		public RelativeLayout layoutUnsale;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list == null)
			return null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cart, null);
			holder = new ViewHolder();
			/*** 顶部显示库存提醒 **/
			holder.tips = (TextView) convertView.findViewById(R.id.stock_description_tip_detail);
			holder.vMask = convertView.findViewById(R.id.mask_cart_item);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_goods);
			holder.cbEnable = (ImageView) convertView.findViewById(R.id.cb_enable);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.linNo = (LinearLayout) convertView.findViewById(R.id.lin_update_no);
			holder.linYes = (LinearLayout) convertView.findViewById(R.id.lin_update_yes);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.priceOld = (TextView) convertView.findViewById(R.id.tv_price_old);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btn_num_add);
			holder.btnDes = (Button) convertView.findViewById(R.id.btn_num_des);
			holder.tvNumBuy = (TextView) convertView.findViewById(R.id.tv_num_buy);
			holder.tvErr = (TextView) convertView.findViewById(R.id.tv_err);
			holder.btnUnsaleDel = (Button) convertView.findViewById(R.id.btn_unsale_del);
			holder.layoutUnsale = (RelativeLayout) convertView.findViewById(R.id.layout_unsale);
			// The strike-through flag is set once, when the row is created. It stays on the
			// TextView's paint across recycling, so binding does not repeat it.
			holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 显示中划线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final ItemCart item = list.get(position);
		if (null != item) {

			// The full image URL is the image base from RestClient followed by the item's
			// thumbnail path.
			imageLoader.DisplayImage(RestClient.getUrlImg() + item.getGoodsThumbUrl(), holder.icon);

			// Off-sale rows hide both quantity panels and show layout_unsale with its delete
			// button. They also swap the checkbox for the cb_enable image and grey the name. The
			// stock block below still sets the checkbox's checked and enabled state.
			if (!item.isIsOnSale()) {
				holder.linNo.setVisibility(View.GONE);
				holder.linYes.setVisibility(View.GONE);
				holder.layoutUnsale.setVisibility(View.VISIBLE);
				holder.cb.setVisibility(View.GONE);
				holder.cbEnable.setVisibility(View.VISIBLE);
				holder.detail.setText("已下架");
				holder.icon.setClickable(false);
				holder.icon.setEnabled(false);
				holder.name.setTextColor(Color.parseColor("#cccccc"));

			} else {
				// 编辑的时候底侧状态栏显示为删除按钮，隐藏正常的编辑按钮
				holder.linNo.setVisibility(update ? View.GONE : View.VISIBLE);
				holder.linYes.setVisibility(update ? View.VISIBLE : View.GONE);
				holder.layoutUnsale.setVisibility(View.GONE);
				holder.cb.setVisibility(View.VISIBLE);
				holder.cbEnable.setVisibility(View.GONE);
				// Clears the 已下架 text that a recycled off-sale row may have left behind.
				holder.detail.setText("");
				holder.icon.setClickable(true);
				holder.icon.setEnabled(true);
				holder.name.setTextColor(Color.parseColor("#ff000000"));
			}

			/** 库存显示 **/
			holder.tvErr.setText("");
			// The message was cleared just above, so a recycled row loses its old one. Ids that
			// fail to parse become 0, and the loop stops at the first match.
			if (err != null) {
				for (String id : err.getIds()) {
					if (StringUtils.toInt(id, 0) == item.getGoodsId()) {
						holder.tvErr.setText(ApiGetErr.getCodeStr(err.getCode(), context));
						break;
					}
				}
			}
			// Out-of-stock items (isStock 0) have their quantity buttons disabled. The stock tip
			// appears only on the first row of each run of consecutive out-of-stock items. For
			// example, isStock values 1,0,0,1,0 show the tip at positions 1 and 4.
			if (item.getIsStock() == 0) {
				if (position == 0) {
					holder.tips.setVisibility(View.VISIBLE);
					holder.tips.setText(item.getStockDescription());
				} else if (list.get(position - 1).getIsStock() != 0) {
					holder.tips.setVisibility(View.VISIBLE);
					holder.tips.setText(item.getStockDescription());
				} else {
					holder.tips.setVisibility(View.GONE);
					holder.tips.setText("");
				}

				// Outside edit mode, an out-of-stock row is masked and its checkbox is unchecked
				// and disabled. In edit mode the checkbox is enabled and shows the item's own
				// checked state.
				if (!update) {
					holder.vMask.setVisibility(View.VISIBLE);
					holder.cb.setClickable(false);
					holder.cb.setChecked(false);
					holder.cb.setEnabled(false);
				} else {
					holder.vMask.setVisibility(View.GONE);
					holder.cb.setClickable(true);
					holder.cb.setChecked(item.isChecked());
					holder.cb.setEnabled(true);
				}
				holder.btnAdd.setEnabled(false);
				holder.btnAdd.setClickable(false);
				holder.btnDes.setClickable(false);
				holder.btnDes.setEnabled(false);
			} else {
				// In-stock rows have no mask and no tip. Their checkbox is enabled and mirrors
				// item.isChecked(), and both quantity buttons are enabled.
				holder.vMask.setVisibility(View.GONE);
				holder.cb.setClickable(false);
				holder.cb.setChecked(item.isChecked());
				holder.cb.setEnabled(true);

				holder.tips.setVisibility(View.GONE);
				holder.btnAdd.setEnabled(true);
				holder.btnAdd.setClickable(true);
				holder.btnDes.setClickable(true);
				holder.btnDes.setEnabled(true);
			}

			// 中间栏数据显示
			holder.name.setText(item.getGoodsName());
			// Prices use two decimals, so 12.5 shows as ¥12.50. For a buy number of 3, num shows
			// x3 and tvNumBuy shows 3.
			holder.price.setText(String.format("¥%.2f", item.getGoodsPrice()));
			holder.priceOld.setText(String.format("¥%.2f", item.getMarketPrice()));
			holder.num.setText("x" + item.getBuyNumber());
			holder.tvNumBuy.setText(item.getBuyNumber() + "");

			// Listeners are replaced on every bind, so each one carries this row's position rather
			// than the one the recycled view last showed.
			holder.btnAdd.setOnClickListener(new LvButtonListener(position));
			holder.btnDes.setOnClickListener(new LvButtonListener(position));
			holder.cb.setOnClickListener(new LvButtonListener(position));
			holder.cb.setOnCheckedChangeListener(new LvCheckBoxListener());
			// The goods id is passed to the detail screen as a string. The icon is disabled on
			// off-sale rows.
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIHelper.showGoodsDetail(context, item.getGoodsId() + "");

				}
			});
			
			// This button lives in layout_unsale, which is visible only on off-sale rows.
			holder.btnUnsaleDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mUnsalDelListener != null){
						mUnsalDelListener.OnUnsaleDel(position);
					}
				}
			});
		}

		return convertView;
	}

}
