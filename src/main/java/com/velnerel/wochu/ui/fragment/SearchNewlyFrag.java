/*
 * Shows recent search terms in a list whose footer clears them after a confirm dialog. refreshPage
 * reloads terms from SearchRecordDao into mDataList, which the adapter was built on, then notifies
 * the adapter. Tapping a non-blank term passes it to the host activity, which must implement
 * HomeSearchFrag.SearchResultListener.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.base.BaseFragmentV4;
import com.pellevo.wochu.db.SearchRecordDao;
import com.pellevo.wochu.view.DialogMy;
import com.pellevo.wochu.view.SearchFooterView;

import java.util.ArrayList;
import java.util.List;

public class SearchNewlyFrag extends BaseFragmentV4 {
	private ListView mListView;
	private SearchFooterView mFooterView;
	/**
	 * The adapter keeps this same instance, so it is only cleared and refilled in place; assigning
	 * a new list would leave the view showing the old one.
	 */
	private List<String> mDataList=new ArrayList<String>();
	/**
	 * Count passed to GetSearchRecords on every reload, here 7.
	 */
	private static final int Max_Count=7;
	private ArrayAdapter<String> adapter;
	

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_search_newly,container,false);
	}

	@Override
	public void initView(View currentView) {
		this.mListView=(ListView) currentView.findViewById(R.id.list_search_newly);
		this.mFooterView=new SearchFooterView(getActivity());
		this.mListView.addFooterView(mFooterView);
		this.mFooterView.show();
		this.adapter=new ArrayAdapter<String>(getActivity(), R.layout.item_search_newly, mDataList);
		this.mListView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		this.refreshPage();
	}
	/**
	 * Needs the adapter that initView creates, or notifyDataSetChanged fails on null; call it
	 * again to pick up newly stored records.
	 */
	public void refreshPage(){
		SearchRecordDao searchDao=new SearchRecordDao(fatherActivity);
        mDataList.clear();
        mDataList.addAll(searchDao.GetSearchRecords(Max_Count));
        adapter.notifyDataSetChanged();
	}
	
	@Override
	public void initListener() {
		this.mFooterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogMy.getInstance(fatherActivity).withTitle("确认").withDetail("您确定要清空搜索记录吗?").withListener(new DialogMy.OnDialogListener() {
					@Override
					public void ok() {
						SearchRecordDao searchDao=new SearchRecordDao(fatherActivity);
				        // Reloads from the store after deleting rather than just emptying the
				        // list, so the view shows whatever the store now returns.
				        searchDao.delAllRecords();
				        mDataList.clear();
				        mDataList.addAll(searchDao.GetSearchRecords(Max_Count));
				        adapter.notifyDataSetChanged();
					}
					@Override
					public void cancel() {
						
					}
				}).show();
			}
		});
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Blank or whitespace-only terms such as "  " are ignored and start no search.
				if(TextUtils.isEmpty(mDataList.get(position))||"".equals(mDataList.get(position).trim())){
					return;
				}
				((HomeSearchFrag.SearchResultListener)getActivity()).doSearch(view,mDataList.get(position));
			}
		});
	}
}
