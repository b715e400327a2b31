/*
 * Reads goods lists from the local database on a background thread and returns them to
 * HomeGoodsFrag. The background step parses arg[0] as an integer and runs two GoodsDao queries
 * with it. It packs the results into a Bundle under "goodslist" and "secondlist", or puts a
 * message under "error". On the UI thread the fragment's pull-to-refresh is ended, and the Bundle
 * either goes to the fragment or its error is toasted through the context, which must be a Main.
 */
package com.velnerel.wochu.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velnerel.wochu.R;
import com.velnerel.wochu.dao.GoodsDao;
import com.velnerel.wochu.ui.Main;
import com.velnerel.wochu.ui.fragment.HomeGoodsFrag;
import com.pellevo.wochu.bean.Goods_DB;

import java.util.ArrayList;

public class GetGoodsListFromDBTask extends
		AsyncTask<String, Void, Bundle> {

	public Context context;
	
	private HomeGoodsFrag homeGoodsFrag;
	
	public GetGoodsListFromDBTask(Context context, HomeGoodsFrag homeGoodsFrag) {
		this.context = context;
		this.homeGoodsFrag = homeGoodsFrag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bundle doInBackground(String... arg) {
		Bundle bundle = new Bundle(); 
		try{
			ArrayList<Goods_DB> goodsDb = (ArrayList<Goods_DB>) new GoodsDao(
					context).queryLocalOneList(Integer.valueOf(arg[0]));
			
			ArrayList<Goods_DB> secondDb = (ArrayList<Goods_DB>) new GoodsDao(
					context).queryLocalSecondList(true, Integer.valueOf(arg[0]));
			if(goodsDb!=null&&goodsDb.size()!=0){
				bundle.putParcelableArrayList("goodslist", goodsDb);
			}
			// The error choice depends only on the second list. When it is empty, an empty first
			// list gives error_goods_empty, and a null or non-empty first list gives
			// error_my_goods_fail.
			if(secondDb!=null&&secondDb.size()!=0){
				bundle.putParcelableArrayList("secondlist", secondDb);
			}else{
				if(goodsDb!=null&&goodsDb.size()==0){
					bundle.putString("error", context.getString(R.string.error_goods_empty));
				}else{
					bundle.putString("error", context.getString(R.string.error_my_goods_fail));
				}
			}
		}catch (Exception e) {
			bundle.putString("error", context.getString(R.string.error_goods_db_fail));
			
		}
		return bundle;
	}
	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		// Refresh is ended before the branch, so the spinner stops on both success and failure.
		homeGoodsFrag.mRefreshListView.onRefreshComplete();
		ArrayList<Goods_DB> goodslist = result
				.getParcelableArrayList("goodslist");
		if (result != null && !result.containsKey("error") && goodslist != null) {
			homeGoodsFrag.afterGetGoodsListFromDBSuccess(result);
		} else {
			((Main) context).ToastMessage(result
					.getString("error"));
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
