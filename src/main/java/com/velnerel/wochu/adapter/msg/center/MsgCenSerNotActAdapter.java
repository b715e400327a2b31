/*
 * Binds a list of MsgCenPriProActInfo entries into a RecyclerView, one row per entry, showing the
 * entry's creation time, title and content. onCreateViewHolder inflates the row layout and stores
 * its three text views in the holder. onBindViewHolder then fills those views from the entry at
 * the row's position.
 */
package com.velnerel.wochu.adapter.msg.center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.msg.MsgCenPriProActInfo;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgCenSerNotActAdapter extends RecyclerView.Adapter<MsgCenSerNotActAdapter.MsgCenPriProActAdapterViewHolder>
{
	private LayoutInflater mLayoutInflater;
	private List<MsgCenPriProActInfo> mList;
	private Context mContext;

	public MsgCenSerNotActAdapter(Context context,List<MsgCenPriProActInfo> list)
	{
		this.mContext=context;
		this.mList=list;
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so the view shows no rows instead of failing.
		return mList==null?0:mList.size();
	}

	@Override
	public void onBindViewHolder(MsgCenPriProActAdapterViewHolder holder, int position) 
	{
		// The creation time is turned into a string and passed to CommonUtil.getStrTime with the
		// pattern yyyy-MM-dd HH:mm:ss; a new formatter is built on every bind.
		holder.mTv_time.setText(CommonUtil.getStrTime((mList.get(position).getCreatedTime())+"", new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss")));
		holder.mTv_title.setText(mList.get(position).getTitle());
		holder.mTv_content.setText(mList.get(position).getContent());
	}

	@Override
	public MsgCenPriProActAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		// Inflating with attachToRoot false lets the RecyclerView add the row itself while the
		// parent's layout parameters still apply.
		View view=mLayoutInflater.inflate(R.layout.item_msg_cen_property_layout,parent,false);
		MsgCenPriProActAdapterViewHolder actAdapterViewHolder=new MsgCenPriProActAdapterViewHolder(view);
		return actAdapterViewHolder;
	}
	
	/**
	 * Finds the three text views once per row, so binding only sets text.
	 */
	public static class MsgCenPriProActAdapterViewHolder extends RecyclerView.ViewHolder
	{
		TextView mTv_time;
		TextView mTv_title;
		TextView mTv_content;
		public MsgCenPriProActAdapterViewHolder(View itemView) 
		{
			super(itemView);
			mTv_time=(TextView) itemView.findViewById(R.id.tv_time);
			mTv_title=(TextView) itemView.findViewById(R.id.tv_title);
			mTv_content=(TextView) itemView.findViewById(R.id.tv_content);
		}
	}

}
