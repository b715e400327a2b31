/*
 * Stores, lists and deletes search keywords in a local table through an ORMLite DAO built once in
 * the constructor. Rows with the highest id are treated as the newest, so listing orders by id
 * descending. Every method catches its exception and prints it instead of passing it on.
 */
package com.velnerel.wochu.dao.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.velnerel.wochu.beans.db.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * (搜索历史记录操作类)
 */
public class SearchHistoryDao {
	private WochuDBHelper dbHelper;
	private Context context;
	private Dao<SearchHistory, Integer> searchHistoryDaoOpe;

	public SearchHistoryDao(Context context) {
		this.context = context;
		// If the helper or DAO cannot be obtained, searchHistoryDaoOpe stays null and the error is
		// only printed.
		try {
			dbHelper = WochuDBHelper.getHelper(context);
			this.searchHistoryDaoOpe = dbHelper
					.getDao(SearchHistory.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加搜索历史
	 * 
	 * @param searchHistory
	 */
	public void addSearchHistory(SearchHistory searchHistory) {
		try {
			searchHistoryDaoOpe.create(searchHistory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询搜索历史记录----id最大的为最新搜索的，按照id降序排列
	 * 
	 * @return
	 */
	public List<SearchHistory> getSearchHistoryLists() {
		// 按照id降序排列，获取结果
		try {
			return searchHistoryDaoOpe.queryBuilder().orderBy("id", false).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the query throws, so a failure looks like an empty history.
		return new ArrayList<SearchHistory>();
	}

	/**
	 * 删除全部搜索历史记录
	 */
	public void deleteSearchHistoryAll() {
		try {
			// Deletes the rows returned by the listing query; if that query fails it returns an
			// empty list and nothing is deleted.
			searchHistoryDaoOpe.delete(getSearchHistoryLists());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询搜索历史中的关键字是否存在
	 * 
	 * @return
	 */
	public List<SearchHistory> isExistSearchKeywords(String keywords) {
		// 查询是否存在相同的关键字
		try {
			// An empty list means the keyword is not stored yet; null means the query threw an
			// SQLException.
			return searchHistoryDaoOpe.queryBuilder().where().eq("keyword", keywords).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据关键字删除搜索历史记录
	 */
	public void deleteHistoryByKeyword(String keywords){
		try {
			DeleteBuilder<SearchHistory,Integer> db =  searchHistoryDaoOpe.deleteBuilder();
			// Matches the whole keyword exactly, so every row with that keyword is removed,
			// duplicates included.
			db.where().eq("keyword", keywords);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
