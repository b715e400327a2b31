/*
 * Shows a fixed list of ten goods categories beside an A-to-Z letter bar, and reports the chosen
 * category id to a listener. onCreateView builds the rows from the GoodsType constants and two
 * icon arrays and hands them to GoodsTypeAdapter. It then stretches the rows to fill the screen
 * through setListViewHeightBasedOnChildren. Row clicks and setItemSlect both update the adapter's
 * selection and then call GoodsTypeListener.
 */
package com.velnerel.wochu.ui.fragment;

import com.velnerel.wochu.utils.ScreenUtils;
import com.velnerel.wochu.utils.DensityUtil;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velnerel.wochu.Constant.GoodsType;
import com.velnerel.wochu.R;
import com.pellevo.wochu.adapter.GoodsTypeAdapter;
import com.pellevo.wochu.adapter.GoodsTypeAdapter.GoodsTypeItem;
import com.pellevo.wochu.view.AToZSlideView;

import java.util.ArrayList;
import java.util.List;

public class HomeRightFrag extends Fragment {

	ListView mlistView;

	private GoodsTypeAdapter mAdapter;
	private AToZSlideView mA2ZView;

	private List<GoodsTypeItem> mTypeList;
	private GoodsTypeListener mGoodsListener = null;
	
	private TypedArray goodsTypeImgs;
	private TypedArray goodsTypePressImgs;
	
	/**
	 * Passed to the letter bar only in onCreateView, so setting them later changes the field but
	 * not the bar.
	 */
	private AToZSlideView.OnTouchingChangedListener mLetterListener = null;
	private AToZSlideView.OnPinyinSelectedListener mLetterSelectListener = null;

	public void setGoodsTypeListener(GoodsTypeListener listener) {
		mGoodsListener = listener;
	}

	public interface GoodsTypeListener {
		void onGoodsTypeItem(int typeId);
	}

	public void setLetterListener(AToZSlideView.OnTouchingChangedListener listener) {
		mLetterListener = listener;
	}

	public void setLetterSelectedListener(AToZSlideView.OnPinyinSelectedListener listener) {
		mLetterSelectListener = listener;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home_right, null);
		mlistView = (ListView) view.findViewById(R.id.list_goods_type);
		mA2ZView = (AToZSlideView) view.findViewById(R.id.a2z_view);
		mA2ZView.setOnTouchingChangedListener(mLetterListener);
		mA2ZView.setOnPinyinSelectedListener(mLetterSelectListener);

		// Index i of both arrays gives the normal and pressed icon of GOODS_(i+1); getResourceId
		// yields -1 where an index has no resource.
		goodsTypeImgs = getResources().obtainTypedArray(R.array.goods_type_icon);
		goodsTypePressImgs = getResources().obtainTypedArray(R.array.goods_type_press_icon);
		
		
		// The list order fixes the row positions, which the click handler and setItemSlect map
		// back to type ids.
		mTypeList = new ArrayList<GoodsTypeItem>();
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_1.getGoodsId(), GoodsType.GOODS_1.getGoodsName(), goodsTypeImgs.getResourceId(0, -1), goodsTypePressImgs.getResourceId(0, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_2.getGoodsId(), GoodsType.GOODS_2.getGoodsName(), goodsTypeImgs.getResourceId(1, -1), goodsTypePressImgs.getResourceId(1, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_3.getGoodsId(), GoodsType.GOODS_3.getGoodsName(), goodsTypeImgs.getResourceId(2, -1), goodsTypePressImgs.getResourceId(2, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_4.getGoodsId(), GoodsType.GOODS_4.getGoodsName(), goodsTypeImgs.getResourceId(3, -1), goodsTypePressImgs.getResourceId(3, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_5.getGoodsId(), GoodsType.GOODS_5.getGoodsName(), goodsTypeImgs.getResourceId(4, -1), goodsTypePressImgs.getResourceId(4, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_6.getGoodsId(), GoodsType.GOODS_6.getGoodsName(), goodsTypeImgs.getResourceId(5, -1), goodsTypePressImgs.getResourceId(5, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_7.getGoodsId(), GoodsType.GOODS_7.getGoodsName(), goodsTypeImgs.getResourceId(6, -1), goodsTypePressImgs.getResourceId(6, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_8.getGoodsId(), GoodsType.GOODS_8.getGoodsName(), goodsTypeImgs.getResourceId(7, -1), goodsTypePressImgs.getResourceId(7, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_9.getGoodsId(), GoodsType.GOODS_9.getGoodsName(), goodsTypeImgs.getResourceId(8, -1), goodsTypePressImgs.getResourceId(8, -1)));
		mTypeList.add(new GoodsTypeItem(GoodsType.GOODS_10.getGoodsId(), GoodsType.GOODS_10.getGoodsName(), goodsTypeImgs.getResourceId(9, -1), goodsTypePressImgs.getResourceId(9, -1)));
		mAdapter = new GoodsTypeAdapter(getActivity(), mTypeList);
		mlistView.setAdapter(mAdapter);

		// Screen height minus 105 dp, converted to pixels by DensityUtil.
		int viewHeight = ScreenUtils.getScreenHeight(getActivity());
		viewHeight -= DensityUtil.dip2px(getActivity(), 105);
		
		setListViewHeightBasedOnChildren(mlistView, viewHeight, mAdapter);
		
		// The ids are already copied into the items, so the arrays can be released here; a
		// TypedArray must not be read after recycle.
		goodsTypeImgs.recycle();
		goodsTypePressImgs.recycle();
		
		return view;
	} 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mlistView is already set here, since onCreateView runs before onActivityCreated.
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener set, a click neither reports nor redraws. When setSelectIndex
				// returns -1, the fixed id 648 is reported instead of the row's type id.
				if (mGoodsListener != null) {
					if (mAdapter.setSelectIndex(position) == -1)
						mGoodsListener.onGoodsTypeItem(648);
					else
						mGoodsListener.onGoodsTypeItem(mTypeList.get(position).getTypeId());
					
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Selects the row whose type id matches through setSelectIndex2 and reports it; an unknown id
	 * changes nothing. Requires onCreateView to have run and a GoodsTypeListener to be set.
	 */
	public void setItemSlect(int typeId) {
		int position = -1;
		for (int i = 0; i < mTypeList.size(); i++) {
			if (typeId == mTypeList.get(i).getTypeId()) {
				position = i;
				break;
			}
			
		}
		if (position != -1) {
			mAdapter.setSelectIndex2(position);
			mGoodsListener.onGoodsTypeItem(mTypeList.get(position).getTypeId());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void setPinyinUnchecked() {
		mA2ZView.clearPinyin();
	}

	/**
	 * Measures every row unconstrained and sums the heights; only if they fit within viewHeight
	 * does each row get an equal share. Example: viewHeight 1500 and ten 100 px rows total 1000,
	 * so each row gets 1500 / 10 = 150 px; rows totalling 1500 or more are left alone. Rows are
	 * measured through listView's adapter but the height is set on mAdapter, so both must be the
	 * same adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int viewHeight, GoodsTypeAdapter mAdapter) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			if (viewHeight > totalHeight) {
				mAdapter.setHeight(viewHeight / listAdapter.getCount());
				mAdapter.notifyDataSetChanged();
			}
		} else {
			System.out.println("listAdapter == null");
		}
	}
}
