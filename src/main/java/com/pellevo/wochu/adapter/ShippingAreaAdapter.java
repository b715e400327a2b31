/*
 * Lists shipping areas, showing one of two row layouts per area depending on whether it has
 * shipping points. getView picks the layout, fills name and detail text, and marks the row whose
 * area id equals the id given through setId. Areas without points get a fee line built by
 * showShippingData from the area's configure string, while areas with points show a fixed
 * free-shipping text. The holder field is shared by all getView calls and is overwritten on each
 * one.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.bean.ShipMode;
import com.velnerel.wochu.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

//配送地区适配器
public class ShippingAreaAdapter extends BaseAdapter{
	private Context context;
	private List<ShipMode.EcsShippingAreas> mList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Area id to mark as default; it stays 0 until setId is called, and any area whose id equals
	 * it shows its default label.
	 */
	private int id;
	ViewHolder holder=null;
	
	public ShippingAreaAdapter(Context mContext, List<ShipMode.EcsShippingAreas> mList) {
		this.context=mContext;
		this.mList = mList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Only stores the id; the caller must refresh the list for visible rows to change.
	 */
	public void setId(int id){
		this.id=id;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public ShipMode.EcsShippingAreas getItem(int position) {
		// Returns null only for a null or empty list; any other out-of-range position throws from
		// List.get.
		return (mList == null || mList.size() == 0) ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Views are inflated once per recycled row and their children are cached in a
			// ViewHolder tag, so later calls only rebind text and visibility.
			convertView = mLayoutInflater.inflate(R.layout.item_shipping_area, null);
			holder=new ViewHolder();
			holder.layoutNoPoint=(RelativeLayout) convertView.findViewById(R.id.layout_no_point);
			holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDetail=(TextView) convertView.findViewById(R.id.tv_detail);
			holder.tvDefault=(TextView) convertView.findViewById(R.id.tv_default);
			holder.layoutWithPoint=(LinearLayout) convertView.findViewById(R.id.layout_with_point);
			holder.tvName2=(TextView) convertView.findViewById(R.id.tv_name2);
			holder.tvDetail2=(TextView) convertView.findViewById(R.id.tv_detail2);
			holder.tvDefault2=(TextView) convertView.findViewById(R.id.tv_default2);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ShipMode.EcsShippingAreas item=mList.get(position);
		if (item != null) {
			// A null or empty point list selects the fee layout; any points select the
			// free-shipping layout, and the other layout is hidden so a recycled row never shows
			// both.
			if (item.ecs_shipping_points == null || item.ecs_shipping_points.size() == 0) {
				holder.layoutNoPoint.setVisibility(View.VISIBLE);
				holder.layoutWithPoint.setVisibility(View.GONE);
				holder.tvName.setText(item.shipping_area_name);
				Log.e("TAG", "id is:"+id);
				Log.e("TAG", "shipping_area_id is:"+item.shipping_area_id);
				// INVISIBLE rather than GONE keeps the label's space, so names line up whether or
				// not the row is the default.
				holder.tvDefault.setVisibility(item.shipping_area_id==id ? View.VISIBLE:View.INVISIBLE);
				holder.tvDetail.setText(showShippingData(item.configure));
				
			} else {
				holder.layoutNoPoint.setVisibility(View.GONE);
				holder.layoutWithPoint.setVisibility(View.VISIBLE);
				holder.tvName2.setText(item.shipping_area_name);
				holder.tvDefault2.setVisibility(item.shipping_area_id==id ? View.VISIBLE:View.INVISIBLE);
				holder.tvDetail2.setText("免运费");
			}
		}
		return convertView;
	}
	 /**
	  * Scans the name/value pairs parsed from configure and keeps base_fee as a number and
	  * free_money as text, defaulting to 0.0 and "0" when absent. If a name appears more than
	  * once, the last entry wins. For example, pairs base_fee=10 and free_money=99 are formatted
	  * into ship_fee as 10.0 and "99". A base_fee value that is not numeric makes
	  * Double.parseDouble throw.
	  */
	 private String showShippingData(String configure){
		 Double base_fee=0.0;
		 String free_money="0";
		 List<HashMap<String,String>> mList=CommonUtil.getShippingConfigure(configure);
			for (HashMap<String, String> hp :mList) {
				if("base_fee".equals(hp.get("name"))){
					base_fee=Double.parseDouble(hp.get("value"));
				}
				if("free_money".equals(hp.get("name"))){
					free_money=hp.get("value");
				}
			}
			return context.getString(R.string.ship_fee, base_fee, free_money);
	 }
	
	 static class ViewHolder {
		 public RelativeLayout layoutNoPoint;
		 public TextView tvName;
		 public TextView tvDetail;
		 public TextView tvDefault;
		 public LinearLayout layoutWithPoint;
		 public TextView tvName2;
		 public TextView tvDetail2;
		 public TextView tvDefault2;
	}
	
}
