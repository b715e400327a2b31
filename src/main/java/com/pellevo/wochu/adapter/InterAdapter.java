/*
 * Shows a history of points changes, one row per Inter record, with the change time, points
 * amount, description and remaining balance.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.Inter;
import com.velnerel.wochu.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;

//使用积分历史纪录适配器
public class InterAdapter extends BaseAdapter{

	/**
	 * Holds the holder of the row being bound; each getView call reassigns it.
	 */
	ViewHolder holder;
	
	private List<Inter> mList;
	
	private LayoutInflater mLayoutInflater;
	
	private Context context;

	public InterAdapter(Context context, List<Inter> list) {
		super();
		this.context = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Inter getItem(int position) {
		// Returns null for an empty list instead of indexing into it.
		if(mList == null || mList.size() == 0) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row has its views looked up once; a recycled row reuses the holder in its tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_inter, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.use_time);
			holder.tvInter = (TextView) convertView.findViewById(R.id.use_inter);
			holder.tvInterDetail = (TextView) convertView.findViewById(R.id.inter_detail);
			
			holder.tvBanlance_inter = (TextView) convertView.findViewById(R.id.banlance_inter);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Inter inter  = mList.get(position);
		// A null record leaves the recycled row's previous text in place.
		if(inter != null){
			// CommonUtil.getStrTime formats the time as year-month-day hour:minute, with a new
			// formatter created for each row.
			holder.tvTime.setText(CommonUtil.getStrTime(inter.getChange_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
			holder.tvInter.setText(inter.getPay_points());
			holder.tvInterDetail.setText(inter.getChange_desc());
			holder.tvBanlance_inter.setText(inter.getBalance_points());
		}
		
		return convertView;
	}
	
	static class ViewHolder {

		public TextView tvTime;
		public TextView tvInter;
		public TextView tvBanlance_inter;
		public TextView tvInterDetail;
		
	}

}
