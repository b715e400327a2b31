/*
 * Local cache of category rows in the database behind SystemContext's helper. Each method calls
 * openDB before its work and closeDB in a finally block, so the connection is closed even when a
 * call fails. Failures are caught and dropped, so callers see no exception.
 */
package com.velnerel.wochu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.velnerel.wochu.beans.category.Category;

import java.sql.SQLException;
import java.util.List;

public class CategoryDao {
	private Context context;

	public CategoryDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 清空分类表后添加分类列表
	 * 
	 * @param categoryLists
	 */
	public void addCategoryList(List<Category> categoryLists) {
		// The table is cleared before inserting, so after a successful call the stored categories
		// are exactly the given list.
		SystemContext.getInstance(context).openDB();
		try {

			Dao<Category, Integer> msgCategoryListDao = SystemContext
					.getInstance(context).getDatabaseHelper().getMsgDao();
			if (msgCategoryListDao.isTableExists() == true) {
				SystemContext.getInstance(context).getDatabaseHelper()
						.clearWoChuTable();
			}
			// Rows are created one by one; if one fails, the rest are skipped and earlier rows
			// stay stored.
			for (int i = 0; i < categoryLists.size(); i++) {	
				msgCategoryListDao.create(categoryLists.get(i));	
			}

		} catch (Exception e) {

		} finally {
			SystemContext.getInstance(context).closeDB();
		}
	}

	/**
	 * 查询本地目录列表
	 */
	public List<Category> queryLocalList(int parentId) {
		// Stays null if the query throws, so callers must handle a null result as well as an empty
		// list.
		List<Category> categories = null;
		SystemContext.getInstance(context).openDB();
		try {

			// Returns every row of the table, whatever parentId is, ordered by displayIndex
			// descending (false means descending).
			categories = SystemContext
					.getInstance(context)
					.getDatabaseHelper()
					.getMsgDao()
					.queryBuilder()
					.orderBy("displayIndex",
							false).query();
		} catch (SQLException e) {

		} finally {
			SystemContext.getInstance(context).closeDB();
		}
		return categories;
	}
	
	/**
	 * 查询本地某一父目录下的目录列表
	 */
	public List<Category> queryLocalSecondList(int parentId) {
		List<Category> categories = null;
		SystemContext.getInstance(context).openDB();
		try {

			// Same query with a filter on parentId, so with parentId 3 only rows whose parentId is
			// 3 come back, highest displayIndex first.
			categories = SystemContext
					.getInstance(context)
					.getDatabaseHelper()
					.getMsgDao()
					.queryBuilder()
					.orderBy("displayIndex",
							false).where().eq("parentId", parentId).query();
		} catch (SQLException e) {

		} finally {
			SystemContext.getInstance(context).closeDB();
		}
		return categories;
	}
	
	public void delAll() {
		SystemContext.getInstance(context).openDB();
		try {
			SystemContext.getInstance(context).getDatabaseHelper()
					.clearWoChuTable();
		} catch (Exception e) {

		} finally {
			SystemContext.getInstance(context).closeDB();
		}
	}
}
