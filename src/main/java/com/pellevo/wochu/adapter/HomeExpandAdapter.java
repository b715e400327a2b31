/*
 * Feeds an expandable home list where each group is a category header and each child is a row of
 * up to three goods. A group header shows an expand control when the group has more than two rows,
 * and a more link when its category id is positive. Tapping expand flips the group's expand flag
 * and refreshes the list; tapping more passes the category id to a ShowMoreListener. Child rows
 * bind each column's name, image, price, weight, tag icons and promotion badge, and a tap on a
 * column opens that goods item's detail.
 */
package com.pellevo.wochu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.velnerel.wochu.util.img.ImageLoader;
import com.pellevo.wochu.bean.Goods;
import com.pellevo.wochu.bean.GoodsGroup;
import com.pellevo.wochu.bean.GoodsRow;

import java.util.List;

public class HomeExpandAdapter extends BaseExpandableListAdapter {

	private List<GoodsGroup> mList = null;

	private Context mContext;

	/**
	 * Six icon slots per column for seven possible tag values.
	 */
	private static final int[] tagIds = { R.id.tag_0, R.id.tag_1, R.id.tag_2,
			R.id.tag_3, R.id.tag_4, R.id.tag_5, };
	// 标签值，与 tagImages 一一对应
	private static final int[] tagVals = {
			2, 1, 6, 5, 8, 4, 3 };

	/**
	 * Implemented by the owner to open a full category; it receives the id from a group's more
	 * link.
	 */
	public interface ShowMoreListener {
		public void onShowMore(int categoryId);
	}

	/**
	 * While null, taps on more do nothing.
	 */
	private ShowMoreListener mShowMoreListener = null;

	/**
	 * Index m holds the icon for tagVals[m]; both constructors build it the same way.
	 */
	private Drawable[] tagImages;
	public ImageLoader imageLoader ;
	
	public HomeExpandAdapter(Context context) {
		this.mContext = context;

		tagImages = new Drawable[] {
				mContext.getResources().getDrawable(R.drawable.tag_no_wash),
				mContext.getResources().getDrawable(R.drawable.tag_no_cut),
				mContext.getResources().getDrawable(R.drawable.tag_recommend),
				mContext.getResources().getDrawable(R.drawable.tag_hot),
				mContext.getResources().getDrawable(R.drawable.tag_new),
				mContext.getResources().getDrawable(R.drawable.tag_popularity),
				mContext.getResources().getDrawable(R.drawable.tag_vegetarian) };
		
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	public HomeExpandAdapter(Context context, List<GoodsGroup> list) {
		this.mContext = context;
		this.mList = list;

		tagImages = new Drawable[] {
				mContext.getResources().getDrawable(R.drawable.tag_no_wash),
				mContext.getResources().getDrawable(R.drawable.tag_no_cut),
				mContext.getResources().getDrawable(R.drawable.tag_recommend),
				mContext.getResources().getDrawable(R.drawable.tag_hot),
				mContext.getResources().getDrawable(R.drawable.tag_new),
				mContext.getResources().getDrawable(R.drawable.tag_popularity),
				mContext.getResources().getDrawable(R.drawable.tag_vegetarian) };
		
		imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	/**
	 * Stores the list without refreshing; update stores it and also calls notifyDataSetChanged.
	 */
	public void setList(List<GoodsGroup> list) {
		mList = list;
	}

	public void update(List<GoodsGroup> list) {
		mList = null;
		mList = list;
		// 刷新列表
		notifyDataSetChanged();
	}

	public void setShowMoreListener(ShowMoreListener smListener) {
		mShowMoreListener = smListener;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public GoodsGroup getGroup(int groupPosition) {
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Delegates to the group; the expand toggle in getGroupView calls notifyDataSetChanged, so
		// this count is asked for again.
		return mList == null ? 0 : mList.get(groupPosition).getChildSize();
	}

	@Override
	public GoodsRow getChild(int groupPosition, int childPosition) {
		return mList == null ? null : mList.get(groupPosition).getChild(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (mList == null) {
			return null;
		}

		GroupItemHolder holder;
		// Views are looked up once per new header; a recycled header reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_default_group, null);
			holder = new GroupItemHolder();

			holder.expendLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_expend);
			holder.goodsType = (TextView) convertView
					.findViewById(R.id.txt_goods_type);
			holder.more = (TextView) convertView
					.findViewById(R.id.txt_more);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		
		final GoodsGroup group = getGroup(groupPosition);
		
		// The expand control appears only with three or more rows; two rows hide it.
		if (group.getRowList().size() > 2) {
			holder.expendLayout.setVisibility(View.VISIBLE);
		} else {
			holder.expendLayout.setVisibility(View.GONE);
		}
    	
    	// Groups with a category id of zero or less get no more link.
    	if (group.getCategoryId() > 0) {
    		holder.more.setVisibility(View.VISIBLE);
    	}else {
			holder.more.setVisibility(View.GONE);
		}

		holder.goodsType.setText(group.getTypeName());
		
		// The listener is set again on every bind and reads the group by position, so a recycled
		// header acts for its current group.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShowMoreListener != null) {
					mShowMoreListener.onShowMore(getGroup(groupPosition).getCategoryId());
				}
			}
		});

		// Selected state mirrors the stored flag, so a recycled header shows this group's state.
		holder.expendLayout.setSelected(group.isExpand());
		holder.expendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag on the group object itself, then refreshes so counts and views
				// are rebuilt from it.
				boolean isExpand = getGroup(groupPosition).isExpand();
				isExpand = !isExpand;
				v.setSelected(isExpand);
				getGroup(groupPosition).setExpand(isExpand);

				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (mList == null) {
			return null;
		}

		ChildItemHolder holder;
		// Each child row holds three column views that share the same inner ids, so lookups run
		// inside each column.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_default_child, null);
			holder = new ChildItemHolder();
			holder.colViews[0] = convertView.findViewById(R.id.layout_col1);
			holder.colViews[1] = convertView.findViewById(R.id.layout_col2);
			holder.colViews[2] = convertView.findViewById(R.id.layout_col3);

			for (int i = 0; i < 3; ++i) {
				holder.goodsNames[i] = (TextView) holder.colViews[i]
						.findViewById(R.id.goods_name);
				holder.goodsPrices[i] = (TextView) holder.colViews[i]
						.findViewById(R.id.goods_price);
				holder.goodsWeights[i] = (TextView) holder.colViews[i]
						.findViewById(R.id.goods_weight);
				holder.goodsImgs[i] = (ImageView) holder.colViews[i]
						.findViewById(R.id.goods_img);

				for (int k = 0; k < 6; ++k) {
					holder.goodsTags[i][k] = (ImageView) holder.colViews[i]
							.findViewById(tagIds[k]);
				}

				holder.tagPromotion[i] = (ImageView) holder.colViews[i]
						.findViewById(R.id.tag_promotion);
			}

			convertView.setTag(holder);
		} else {
			holder = (ChildItemHolder) convertView.getTag();
		}

		final GoodsRow row = getChild(groupPosition, childPosition);

		// A missing goods item makes its column INVISIBLE rather than GONE, so it keeps its width
		// and the other columns stay in place.
		for (int i = 0; i < 3; ++i) {
			final Goods g = row.getColGoods(i);
			if (g != null) {
				holder.colViews[i].setVisibility(View.VISIBLE);

				holder.goodsNames[i].setText(g.getName());
				// The picture value is passed as is, with no base URL prefix.
				imageLoader.DisplayImage(g.getPic(), holder.goodsImgs[i]);
				// Two decimals after the currency sign, e.g. 12 shows as ¥12.00.
				holder.goodsPrices[i]
						.setText(String.format("¥%.2f", Double.valueOf(g.getPrice())));
				holder.goodsWeights[i].setText(g.getWeight());

				// 设置标签
				int index = 5;
				// Fills slots right to left from the highest tag index. For tags {1, 4}: m=5
				// (value 4) puts the popularity icon in slot 5, m=1 (value 1) puts the no-cut icon
				// in slot 4, leaving index 3. All seven values would fill six slots and drop value
				// 2.
				for (int m = 6; m >= 0; --m) {
					if (g.getTags().contains(tagVals[m])) {
						holder.goodsTags[i][index].setImageDrawable(tagImages[m]);
						if (--index < 0) {
							break;
						}
					}
				}

				// Blanks slots 0 through index to clear icons from a recycled row; in the example,
				// slots 0 to 3.
				for (int m = 0; m <= index; ++m) {
					holder.goodsTags[i][m].setImageDrawable(null);
				}

				// 设置优惠标签
				// 判断是否有优惠
				if (g.getTags().contains(7)) {
					// Value 7 shows the promotion badge and hides slot 0; the else branch restores
					// both for recycled rows.
					holder.tagPromotion[i].setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.tag_promotion));
					holder.tagPromotion[i].setVisibility(View.VISIBLE);
					holder.goodsTags[i][0].setVisibility(View.GONE);
				} else {
					holder.tagPromotion[i].setVisibility(View.GONE);
					holder.goodsTags[i][0].setVisibility(View.VISIBLE);
				}

				// 标签 9 使用 icon_ps 图标
				if (g.getTags().contains(9)) {
					// Checked after 7, so value 9 replaces the badge image with icon_ps when both
					// are present.
					holder.tagPromotion[i]
							.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ps));
					holder.tagPromotion[i].setVisibility(View.VISIBLE);
					holder.goodsTags[i][0].setVisibility(View.GONE);
				}

			} else {
				holder.colViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// 第一列点击事件
		holder.colViews[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each column's listener reads the row again at tap time and opens the detail for
				// that column's goods id.
				UIHelper.showGoodsDetail(mContext, getChild(groupPosition, childPosition).getColGoods(0).getId()+"");
			}
		});

		// 第二列点击事件
		holder.colViews[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showGoodsDetail(mContext, getChild(groupPosition, childPosition).getColGoods(1).getId()+"");
			}
		});

		// 第三列点击事件
		holder.colViews[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showGoodsDetail(mContext, getChild(groupPosition, childPosition).getColGoods(2).getId()+"");
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Views of a group header, kept in its tag.
	 */
	static class GroupItemHolder {
		public RelativeLayout expendLayout;
		public TextView goodsType;
		public TextView more;
	}

	/**
	 * Per-column arrays indexed 0 to 2; goodsTags is indexed [column][slot], with six slots in
	 * tagIds order.
	 */
	static class ChildItemHolder {
		public View[] colViews = new View[3];

		public TextView[] goodsNames = new TextView[3];
		public ImageView[] goodsImgs = new ImageView[3];
		public TextView[] goodsPrices = new TextView[3];
		public TextView[] goodsWeights = new TextView[3];

		public ImageView[][] goodsTags = new ImageView[3][6];
		public ImageView[] tagPromotion = new ImageView[3];
	}
}
