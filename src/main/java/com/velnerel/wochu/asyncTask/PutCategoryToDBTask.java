/*
 * Stores a list of categories in the local database off the main thread through CategoryDao, and
 * returns true once the DAO call returns.
 */
package com.velnerel.wochu.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.dao.CategoryDao;

import java.util.List;

public class PutCategoryToDBTask extends AsyncTask<List<Category>, Void, Boolean> {
    public Context context;

    public PutCategoryToDBTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(List<Category>... libs) {
        CategoryDao dao = new CategoryDao(context);
        // Only the first list given to execute is stored; any further lists are ignored.
        dao.addCategoryList(libs[0]);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

}
