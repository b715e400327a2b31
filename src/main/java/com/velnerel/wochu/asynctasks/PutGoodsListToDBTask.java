/*
 * Saves the first list passed to execute into the local database through GoodsDao.addMsgList on a
 * background thread. The result is always true and nothing uses it afterwards.
 */
package com.velnerel.wochu.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.velnerel.wochu.dao.GoodsDao;
import com.pellevo.wochu.bean.Goods_DB;

import java.util.List;

public class PutGoodsListToDBTask extends
		AsyncTask<List<Goods_DB>, Void, Boolean> {

	public Context context;

	public PutGoodsListToDBTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(List<Goods_DB>... arg) {

		new GoodsDao(context).addMsgList(arg[0]);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
