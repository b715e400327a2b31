/*
 * Binds a list of address entries to RecyclerView rows and reports taps to two optional listeners.
 * onCreateViewHolder inflates each row and makes the adapter its click handler. onBindViewHolder
 * fills the texts and stores the bound position in the row tag, which onClick reads back for the
 * row listener. The edit label gets its own handler on each bind, attached only if the edit
 * listener is already set by then, while the row listener is read at click time.
 */
package com.velnerel.wochu.adapter.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.address.ListAddressItemInfo;
import com.velnerel.wochu.ui.activity.addman.util.AddManUtils;

import java.util.List;

public class ListAccAddressAdapter extends
		RecyclerView.Adapter<ListAccAddressAdapter.ListAddressAdapterViewHolder> implements
		View.OnClickListener {
	private List<ListAddressItemInfo> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private OnMyItemClickLitener mOnMyItemClickLitener;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public ListAccAddressAdapter(Context mContext, List<ListAddressItemInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setmOnMyItemClickLitener(OnMyItemClickLitener mOnMyItemClickLitener) {
		this.mOnMyItemClickLitener = mOnMyItemClickLitener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		return mList == null ? 0 : mList.size();
	}

	@Override
	@SuppressLint("NewApi")
	public void onBindViewHolder(final ListAddressAdapterViewHolder holder, int position) {
		// Only an isDefault of exactly 1 shows the badge. The else branch resets recycled rows
		// that showed it for an earlier item, and INVISIBLE keeps the badge's space in the layout.
		if (mList.get(position).getIsDefault() == 1) {
			holder.mTv_default.setVisibility(View.VISIBLE);
		} else {
			holder.mTv_default.setVisibility(View.INVISIBLE);
		}
		holder.mTv_user_name.setText(mList.get(position).getConsignee());
		holder.mTv_phone_num.setText(mList.get(position).getMobile());
		// The street number is appended only when it is non-null, so the text never gains a
		// literal "null"; region "A", address "B" and street "C" show "ABC".
		if (mList.get(position).getStreetNumber() == null) {
			holder.mTv_add_dis_det.setText(mList.get(position).getRegion()
					+ mList.get(position).getAddress());
		} else {
			holder.mTv_add_dis_det.setText(mList.get(position).getRegion()
					+ mList.get(position).getAddress() + mList.get(position).getStreetNumber());
		}
		holder.mTv_add_tag.setText(mList.get(position).getAddressName());
		holder.mTv_add_tag.setBackground(AddManUtils.getBgByTag(mList.get(position)
				.getAddressName(), mContext));
		holder.mTv_add_tag.setTag(holder);
		// onClick casts this tag back to Integer, so it must stay the bind-time position as an
		// Integer.
		holder.itemView.setTag(position);
		if (mOnMyItemClickLitener != null) {
			// A new handler is made on every bind, and getLayoutPosition is read at tap time
			// rather than captured from the position parameter.
			holder.mTv_add_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnMyItemClickLitener.onMyItemClick(v, pos);
				}
			});
		}

	}

	@Override
	public ListAddressAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = mLayoutInflater.inflate(R.layout.item_rc_acc_rec_goo_add_man, parent, false);
		ListAddressAdapterViewHolder listAddressAdapterViewHolder = new ListAddressAdapterViewHolder(
				item);
		item.setOnClickListener(this);
		return listAddressAdapterViewHolder;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The view argument is always passed as null, and the position comes from the row tag
			// set while binding.
			mOnItemClickListener.onRcItemClick(null, (Integer) v.getTag());
		}
	}

	/**
	 * Finds the six TextViews once per inflated row, so binding does no lookups.
	 */
	public static class ListAddressAdapterViewHolder extends RecyclerView.ViewHolder {
		TextView mTv_user_name, mTv_phone_num, mTv_add_tag, mTv_default, mTv_add_dis_det,
				mTv_add_edit;

		public ListAddressAdapterViewHolder(View itemView) {
			super(itemView);
			mTv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
			mTv_phone_num = (TextView) itemView.findViewById(R.id.tv_phone_num);
			mTv_add_tag = (TextView) itemView.findViewById(R.id.tv_add_tag);
			mTv_default = (TextView) itemView.findViewById(R.id.tv_default);
			mTv_add_dis_det = (TextView) itemView.findViewById(R.id.tv_add_dis_det);
			mTv_add_edit = (TextView) itemView.findViewById(R.id.tv_add_edit);

		}
	}

	public interface OnMyItemClickLitener {
		void onMyItemClick(View view, int pos);
	}

	public interface OnRecyclerViewItemClickListener {
		void onRcItemClick(View view, int pos);
	}
}
