/*
 * Shows a flat list of Goods_DB items with name, price, weight and picture, and opens the goods
 * detail screen when a row is tapped. When a search string is set through setSearchStr, getView
 * passes the name and the item's getC() string to getFormatName, which colours the matching
 * characters of the name. The constructors assign mContext before calling init, which needs it
 * both for loading drawables and for the dp-to-pixel conversion in setIsRightOpen.
 */
package com.pellevo.wochu.adapter;

import com.velnerel.wochu.utils.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Goods_DB;
import com.pellevo.wochu.net.RestClient;
import com.velnerel.wochu.utils.StringUtils;

import java.util.List;

public class GoodsRightAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Goods_DB> mList = null;
	private String mSearchStr = "";
	private Context mContext;
	/**
	 * Six view ids, looked up by index into the six slots of ItemViewHolder.goodsTags when a row
	 * is inflated.
	 */
	private static final  int[] tagIds = {R.id.tag_0,R.id.tag_1,R.id.tag_2,R.id.tag_3,R.id.tag_4,R.id.tag_5};
	private static final int[] tagVals = {2,1,6,5,8,4,3};
	private Drawable[] tagImages;
	private int tagWidth = 0;
    public ImageLoader imageLoader; 
	public GoodsRightAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		init(mContext);
	     imageLoader=new ImageLoader(mContext.getApplicationContext());
	}

	public GoodsRightAdapter(Context context, List<Goods_DB> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		init(mContext);
	     imageLoader=new ImageLoader(mContext.getApplicationContext());
	}
	/**
	 * Sets tagWidth to the open size and loads seven tag drawables from resources. The parameter
	 * shadows the field, but setIsRightOpen reads the field, so mContext must already be assigned.
	 */
	public void init(Context mContext){
		this.setIsRightOpen(true);
		tagImages = new Drawable[]{
				mContext.getResources().getDrawable(R.drawable.tag_no_wash),
				mContext.getResources().getDrawable(R.drawable.tag_no_cut),
				mContext.getResources().getDrawable(R.drawable.tag_recommend),
				mContext.getResources().getDrawable(R.drawable.tag_hot),
				mContext.getResources().getDrawable(R.drawable.tag_new),
				mContext.getResources().getDrawable(R.drawable.tag_popularity),
				mContext.getResources().getDrawable(R.drawable.tag_vegetarian)
				
		};
	}
	public void setList(List<Goods_DB> list) {
		mList = list;
	}
	public void setSearchStr(String searchStr){
		this.mSearchStr = searchStr;
	}
	/**
	 * Converts 15 dp when open or 20 dp otherwise to pixels, so the stored width depends on screen
	 * density.
	 */
	public void setIsRightOpen(boolean isOpen){
		if(isOpen){
			this.tagWidth = DensityUtil.dip2px(mContext, 15);
		}
		else{
			this.tagWidth = DensityUtil.dip2px(mContext, 20);
		}
            
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Goods_DB getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (mList == null) {
			return null;
		}
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.item_home_right_goods,
					null);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.goodsWeight = (TextView) convertView
					.findViewById(R.id.goods_weight);
			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_img);
			for(int k = 0;k<6;k++){
				holder.goodsTags[k]= (ImageView) convertView
						.findViewById(tagIds[k]);
			}
			holder.tagPromotion = (ImageView) convertView.findViewById(R.id.tag_promotion);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final Goods_DB item = getItem(position);
		// Highlighting runs only when the name is non-null and mSearchStr is not the empty string.
		// In that case getFormatName dereferences getC(), so getC() must be non-null too.
		if(item.getN()!=null&&!"".equals(mSearchStr)){

			holder.goodsName.setText(getFormatName(item.getN(), item.getC()));
		}
		else{

			holder.goodsName.setText(item.getN());
		}
		if (!StringUtils.isEmpty(item.getU())) {
			imageLoader.DisplayImage(RestClient.getUrlImg()+item.getU(), holder.goodsImg);
		}
		else{
			imageLoader.DisplayImage("", holder.goodsImg);
		}
		holder.goodsPrice.setText(String.format("¥%.2f", item.getP()));
		holder.goodsWeight.setText(item.getWU());


		// The click calls getItem(position) at tap time rather than using the item bound here, so
		// it reads whatever list is current at that moment.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showGoodsDetail(mContext,getItem(position).getI()+"");
			}
		});
		return convertView;
	}
	/**
	 * Finds mSearchStr in pinyin and uses that match index directly as a character position in
	 * str. A one-character search colours that character red; a two-character search colours it
	 * red and the next one blue. For example, pinyin "abc" with search "bc" and a three-character
	 * name gives index 1, so character 1 is red and character 2 is blue. The length checks keep
	 * spans inside str, and longer searches or no match leave the name plain.
	 */
	private SpannableStringBuilder getFormatName(String str,String pinyin){
		SpannableStringBuilder style = new SpannableStringBuilder(str);  

		ForegroundColorSpan rSpan = new ForegroundColorSpan(Color.RED);  
		ForegroundColorSpan bSpan = new ForegroundColorSpan(Color.BLUE);  
		int index = pinyin.indexOf(mSearchStr);
		if(index!=-1){
			if(mSearchStr.length()==1 && str.length()>index){
				style.setSpan(rSpan, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			else if(mSearchStr.length()==2 && str.length()>index+1){
				style.setSpan(rSpan, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				style.setSpan(bSpan, index+1, index+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
		}
		return style;
	}
	static class ItemViewHolder {
		public TextView goodsName;
		public TextView goodsPrice;
		public TextView goodsWeight;
		public ImageView goodsImg;
		public ImageView[] goodsTags = new ImageView[6];
		public ImageView tagPromotion;
	}
}
