/*
 * Shows a list of image URLs, one image per row, stretched to the screen width. The screen width
 * is read once at construction. getView loads each URL into the row's image and then resizes the
 * image to that width while keeping the measured aspect ratio.
 */
package com.pellevo.wochu.adapter;

import com.velnerel.wochu.utils.ScreenUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.util.img.ImageLoader;
import com.velnerel.wochu.utils.CommonUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class WebImgAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<String> mList = null;
	public ImageLoader imageLoader;	
	private Context mContext;
	private int screenWidth;
	public WebImgAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.imageLoader = new ImageLoader(mContext.getApplicationContext());
		initData();
	}
	public WebImgAdapter(Context context, List<String> list){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
		this.imageLoader = new ImageLoader(mContext.getApplicationContext());
		initData();
	}
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the view to
	 * update.
	 */
	public void setList(List<String> list){
		this.mList = list;
	}
	private void initData() {
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list already gives a count of 0, so this return is reached only if the view asks
		// for a row anyway.
		if(mList == null)
			return null;
		ItemViewHolder mHolder;
		if(convertView == null){
			mHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.item_web_img, null);
			mHolder.goodsImg = (ImageView)convertView.findViewById(R.id.goods_img);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ItemViewHolder)convertView.getTag();
		}
		String url = getItem(position);
		
		imageLoader.DisplayImage(url, mHolder.goodsImg);
		// Sizes come from the view's current measurement; when either is 0 the resize is skipped
		// and the layout's own size is kept.
		final int width = CommonUtil.getViewMeasuredWidth(mHolder.goodsImg);
		final int height = CommonUtil.getViewMeasuredHeight(mHolder.goodsImg);
		if(width>0&&height>0){
			ViewGroup.LayoutParams lp = mHolder.goodsImg.getLayoutParams();
			// Keeps the height-to-width ratio at full screen width; for example, a measured
			// 200x300 image on a 1080-pixel screen gives a scale of 1.5 and a new height of 1620.
			float scale = (float)height / width;
			int newHeight = (int) (screenWidth * scale);
			// New params and a data refresh happen only when the size differs, so a rebind that
			// finds the params already matching makes no further notify.
			if(lp.width != screenWidth || lp.height != newHeight){
				lp.width = screenWidth;  
		        lp.height = newHeight;
		        mHolder.goodsImg.setLayoutParams(lp);
				notifyDataSetChanged();
			}
		}
		return convertView;
	}
	static class ItemViewHolder{
		public ImageView goodsImg;
	}
}
