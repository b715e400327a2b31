/*
 * Binds a list of Goods_DB items to grid cells that show name, image, price, weight, up to six tag
 * icons and one promotion badge. Callers supply the list and search text through a constructor or
 * the setters, then refresh the grid themselves, because the setters only store values. getView
 * inflates or reuses a cell, fills it from getItem, and attaches a click that opens the item's
 * detail by its getI value. When the search text is not empty, getFormatName colors one or two
 * characters of the name.
 */
package com.pellevo.wochu.adapter;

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

import java.util.Arrays;
import java.util.List;

public class GridviewAdapter extends BaseAdapter {

    /**
     * Null until supplied; getCount then reports zero rows.
     */
    private List<Goods_DB> mList = null;
    
	private LayoutInflater mInflater;
	
	private Context mContext;
	
	/**
	 * Empty means no highlighting; getView compares against the empty string, so a null here would
	 * take the highlighting branch.
	 */
	private String mSearchStr = "";
	
	/**
	 * Six slot views per cell against seven tag values, so at most six tag icons show at once.
	 */
	private static final int[] tagIds = {
			R.id.tag_0,R.id.tag_1,R.id.tag_2,R.id.tag_3,R.id.tag_4,R.id.tag_5,
	};
	// 标签值，与 tagImages 一一对应
	private static final int[] tagVals = {
			2,1,6,5,8,4,3
	};
	/**
	 * Filled by init; index m holds the icon for tagVals[m].
	 */
	private Drawable[] tagImages;
	public ImageLoader imageLoader ;
	
	public GridviewAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;

		// 初始化
		init(mContext);

		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}
	
	public GridviewAdapter(Context context, List<Goods_DB> list,String searchStr) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mList = list;
		mSearchStr = searchStr;

		// 初始化
		init(mContext);

		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	/**
	 * Loads the seven tag drawables in tagVals order; both constructors call it before any cell is
	 * bound.
	 */
	public void init(Context mContext) {
		tagImages = new Drawable[] {
				mContext.getResources().getDrawable(R.drawable.tag_no_wash),
				mContext.getResources().getDrawable(R.drawable.tag_no_cut),
				mContext.getResources().getDrawable(R.drawable.tag_recommend),
				mContext.getResources().getDrawable(R.drawable.tag_hot),
				mContext.getResources().getDrawable(R.drawable.tag_new),
				mContext.getResources().getDrawable(R.drawable.tag_popularity),
				mContext.getResources().getDrawable(R.drawable.tag_vegetarian)
		};
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards for the grid to redraw.
	 */
	public void setList(List<Goods_DB> list) {
		mList = list;
	}

	public void setSearchStr(String searchStr) {
		mSearchStr = searchStr;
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
		// Child views are looked up only for a new cell; a recycled cell carries its holder in its
		// tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.item_home_right_goods, null);

			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			holder.goodsWeight = (TextView) convertView
					.findViewById(R.id.goods_weight);
			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_img);

			for (int k = 0; k < 6; ++k) {
				holder.goodsTags[k] = (ImageView) convertView
						.findViewById(tagIds[k]);
			}

			holder.tagPromotion = (ImageView) convertView
					.findViewById(R.id.tag_promotion);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		Goods_DB g = getItem(position);

        // Highlighting needs a non-empty search string and a non-null name; otherwise the plain
        // name is set, which also drops spans left from a recycled cell.
        if(g.getN()!= null && !"".equals(mSearchStr)){
			holder.goodsName.setText(getFormatName(g.getN(),g.getC()));
        }else{
        	holder.goodsName.setText(g.getN());
        }
		
		if(!StringUtils.isEmpty(g.getU())){
			imageLoader.DisplayImage(RestClient.getUrlImg()+ g.getU(), holder.goodsImg);
		}else{
			imageLoader.DisplayImage("", holder.goodsImg);
		}
		
		// Two decimals after the currency sign, e.g. a price of 3.5 shows as ¥3.50.
		holder.goodsPrice.setText(String.format("¥%.2f", Double.valueOf(g.getP())));
		holder.goodsWeight.setText(g.getWU());

		// 设置标签
		int index = 5;
		// Each character of getT() is one tag digit, e.g. "537" gives [5, 3, 7]; a non-digit
		// character makes parseInt throw.
		Integer[] c = new Integer[g.getT().length()];
		for(int i =0;i<g.getT().length();i++){
			c[i] = Integer.parseInt(g.getT().substring(i,i+1));
		}
		List<Integer> icons = Arrays.asList(c);
		
		// Walks tag values from last to first and fills slots from the right. For "537": m=6
		// (value 3) puts the vegetarian icon in slot 5, m=3 (value 5) puts the hot icon in slot 4,
		// leaving index 3. With all seven values present the loop stops after six, so value 2 at
		// m=0 is dropped.
		for (int m = 6; m >= 0; --m) {
			if (icons.contains(tagVals[m])) {
				holder.goodsTags[index].setImageDrawable(tagImages[m]);
				if (--index < 0) {
					break;
				}
			}
		}

		// Clears the unused left slots so a recycled cell shows no stale icons; in the example,
		// slots 0 to 3.
		for (int m = 0; m <= index; ++m) {
			holder.goodsTags[m].setImageDrawable(null);
		}

		// 设置优惠标签
		// 判断是否有优惠
		if (icons.contains(7)) {
			// Value 7 shows the promotion badge and hides slot 0 to make room; without 7 both are
			// reset, since the cell may be recycled.
			holder.tagPromotion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_promotion));
			holder.tagPromotion.setVisibility(View.VISIBLE);
			holder.goodsTags[0].setVisibility(View.GONE);
		}else {
			holder.tagPromotion.setVisibility(View.GONE);
			holder.goodsTags[0].setVisibility(View.VISIBLE);
		}

		// 标签 9 使用 icon_ps 图标
		if(icons.contains(9)){
			// Runs after the 7 check, so when both 7 and 9 are present the icon_ps image replaces
			// the promotion image.
			holder.tagPromotion.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ps));
			holder.tagPromotion.setVisibility(View.VISIBLE);
			holder.goodsTags[0].setVisibility(View.GONE);
		}
		
		// 商品点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the item at click time by position, so it reads whichever list is set
				// then.
				UIHelper.showGoodsDetail(mContext, getItem(position).getI()+"");
			}
		});
		
		return convertView;
	}

	/* 设置名称颜色规则 */
	private SpannableStringBuilder getFormatName(String name,String searchStr) {
		SpannableStringBuilder style = new SpannableStringBuilder(name);    
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
		      
		// The offset of the search text is found in the second argument, the item's getC value,
		// and the spans are then placed at that offset in the name.
		int index = searchStr.indexOf(mSearchStr); 
		if(index != -1){
			// Only search strings of one or two characters are colored: one gives a red character,
			// two give red then blue, e.g. index 1 with length 2 colors characters 1 and 2. Longer
			// strings leave the name plain, and the length checks keep the spans inside the name.
			if(mSearchStr.length() == 1 && name.length() > index){
				style.setSpan(redSpan, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(mSearchStr.length() == 2 && name.length() > index+1){
				style.setSpan(redSpan, index, index+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(blueSpan, index+1, index+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return style;
	}

	/**
	 * Caches a cell's views; goodsTags holds the six slots in tagIds order.
	 */
	static class ItemViewHolder {
		public ImageView[] goodsTags = new ImageView[6];
		public TextView goodsName;
		public ImageView goodsImg;
		public TextView goodsPrice;
		public TextView goodsWeight;
		public ImageView tagPromotion;
	}
}
