/*
 * Turns a list of logistics status entries into list rows showing a time and a description,
 * reusing inflated rows through a ViewHolder kept in each row's tag. The object at index 0 is
 * drawn in a fixed highlight colour with its own state background. Every other row gets back the
 * colours and background saved when its view was first inflated. Entries with status 4 also show a
 * track button that opens WCMapActivity with the adapter's order number and that row's phone. The
 * button is enabled only when getNext finds no status 5 next to the entry.
 */
package com.velnerel.wochu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.logistics.LogisticStatus;
import com.velnerel.wochu.ui.WCMapActivity;

import java.util.List;

public class LogisticStatusAdapter extends ArrayAdapter<LogisticStatus> {
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The same list given to super; getNext reads neighbours from it directly, so it must hold the
	 * same entries in the same order as the adapter.
	 */
	private List<LogisticStatus> mObjects;
	/**
	 * One order number for every row; each track click sends it together with the clicked row's
	 * own phone.
	 */
	private String orderNum;

	public LogisticStatusAdapter(Context context, List<LogisticStatus> objects,String orderNum) {
		super(context, R.layout.activity_look_distribution_list_view_item, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mObjects = objects;
		this.orderNum = orderNum;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View contertView, ViewGroup parent) {
		LogisticStatus item = getItem(position);
		ViewHolder holder;
		// Inflation and listener set-up happen only for a fresh view; recycled views skip straight
		// to the bind steps below.
		if(contertView==null){
			holder = new ViewHolder();
			contertView = mInflater.inflate(R.layout.activity_look_distribution_list_view_item, parent, false);
			holder.timeTv = (TextView) contertView.findViewById(R.id.time);
			holder.contentTv = (TextView)contertView.findViewById(R.id.content);
			holder.stateImg = (ImageView) contertView.findViewById(R.id.distribution_state);
			holder.orderTrack = (ImageView) contertView.findViewById(R.id.order_track_img);
			holder.line = (ImageView) contertView.findViewById(R.id.line);
			// The layout's default colours and background are captured before any bind changes
			// them, so a reused view that once showed the first row can be restored.
			holder.timeColors = holder.timeTv.getTextColors();
			holder.contentColors = holder.contentTv.getTextColors();
			holder.stateBg = holder.stateImg.getBackground();
			holder.orderTrackLayout = (LinearLayout) contertView.findViewById(R.id.order_track_layout);
			holder.orderTrackLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone is read from the tag at click time, so the one listener stays
					// correct after the row is rebound to another entry.
					String phone = (String) v.getTag();
					Intent intent = new Intent(mContext,WCMapActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("myOrderNum", orderNum);
					bundle.putString("phoneNo", phone);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				}
			});
			contertView.setTag(holder);
		}else{
			holder = (ViewHolder) contertView.getTag();
		}
		
		// This compares references, not values: only the object held at index 0 (or that same
		// object listed again) is highlighted.
		if(item==getItem(0)){
			holder.timeTv.setTextColor(Color.parseColor("#397C2C"));
			holder.contentTv.setTextColor(Color.parseColor("#397C2C"));
			holder.stateImg.setBackgroundResource(R.drawable.logistic_status_unfinished);
		}else{
			// Restoring the saved defaults is needed because a recycled view may still carry the
			// highlight from the first row.
			holder.timeTv.setTextColor(holder.timeColors);
			holder.contentTv.setTextColor(holder.contentColors);
			holder.stateImg.setBackgroundDrawable(holder.stateBg);
		}
		if(item.getLogisticsStatus()==4){
			holder.orderTrackLayout.setVisibility(View.VISIBLE);
			// String concatenation turns a null phone into the text "null" rather than a null tag.
			holder.orderTrackLayout.setTag(item.getPhone()+"");
			holder.line.setVisibility(View.VISIBLE);
			if(getNext(position)){
				holder.orderTrack.setImageResource(R.drawable.order_track_icon);
				holder.orderTrackLayout.setEnabled(true);
			}else{
				holder.orderTrack.setImageResource(R.drawable.order_track_disable_icon);
				holder.orderTrackLayout.setEnabled(false);
			}
		}else{
			holder.orderTrackLayout.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		holder.timeTv.setText(item.getLogisticsNodeTime());
		holder.contentTv.setText(item.getLogisticsDescription());
		return contertView;
	}
	
	private static class ViewHolder{
		TextView timeTv;
		TextView contentTv;
		ImageView stateImg;
		ImageView orderTrack;
		LinearLayout orderTrackLayout;
		ImageView line;
		ColorStateList timeColors;
		ColorStateList contentColors;
		Drawable stateBg;
	}
	
	/**
	 * Returns true when neither neighbour of pos has status 5, clamping an out-of-range neighbour
	 * to pos itself. For a 3-entry list at pos 0, tp becomes 0 and np is 1, so entries 0 and 1 are
	 * checked. For a single entry, both indexes are 0.
	 */
	boolean getNext(int pos){
		int tp = pos-1;
		int np = pos+1;
		if(tp<0){
			tp = pos;
		}
		if(np>=mObjects.size()){
			np = pos;
		}
		if(mObjects.get(tp).getLogisticsStatus()!=5&&mObjects.get(np).getLogisticsStatus()!=5){
			return true;
		}else{
			return false;
		}
		
	}

}
