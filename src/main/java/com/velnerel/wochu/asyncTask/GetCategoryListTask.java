/*
 * Loads categories from the local database on a background thread and hands them to whichever
 * screen started the task. doInBackground queries CategoryDao with params[0] read as an integer.
 * onPostExecute then picks the receiver from the context's exact class, the keywords and the
 * constructor that was used.
 */
package com.velnerel.wochu.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.dao.CategoryDao;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.ui.fragment.tab.CategoryFragment;

import java.util.List;

public class GetCategoryListTask extends AsyncTask<String, Void, List<Category>> {

	private List<Category> cateList;
	private CategoryFragment categoryFragment;
	public Context context;
	private String keywords = null;

	public GetCategoryListTask(Context context, CategoryFragment cateFragment) {
		this.context = context;
		this.categoryFragment = cateFragment;
	}

	public GetCategoryListTask(Context context) {
		this.context = context;
	}
	
	public GetCategoryListTask(Context context,String keywords) {
		this.context = context;
		this.keywords = keywords;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<Category> doInBackground(String... params) {
		// execute must get at least one argument that parses as an int; otherwise the array access
		// or Integer.valueOf throws on the background thread.
		cateList = new CategoryDao(context)
				.queryLocalList(Integer.valueOf(params[0]));
		return cateList;
	}

	@Override
	protected void onPostExecute(List<Category> result) {
		super.onPostExecute(result);
		// A null or empty result shows a toast through MainAct when the context is a MainAct.
		if (result == null || result.size() == 0) {
			if (context instanceof MainAct) {
				((MainAct)context).ToastCheese("error");
			}
		} else {
			// SeaGooAct is checked first, and MainAct gets the list only when keywords were given;
			// every other case goes to categoryFragment, which only the constructor taking a
			// fragment sets.
			if (judgeContextToActivity(SeaGooAct.class)) {
				((SeaGooAct) context).GetCategoryListFromDBSuc(result);
			} else if(judgeContextToActivity(MainAct.class)&&keywords!=null){
				((MainAct) context).GetCategoryListFromDBSuc(result, keywords);
			} else {
				categoryFragment.GetCategoryListFromDBSuc(result);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * True only when the context's class is exactly the given class, compared by the two classes'
	 * hash codes; a subclass does not match, and a null context gives false.
	 */
	public boolean judgeContextToActivity(Class<? extends Context> activityClass) {
		if (context != null) {
			Class<? extends Context> ctxClass = context.getClass();
			if (ctxClass.hashCode() == activityClass.hashCode()) {
				return true;
			}
		}
		return false;
	}

}
