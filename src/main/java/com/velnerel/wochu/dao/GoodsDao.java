/*
 * Writes and reads cached Goods_DB rows through an ORMLite DAO taken from the SystemContext
 * singleton's database helper. Every method calls openDB first and closeDB in a finally block, so
 * the database is closed again even when the work throws. addMsgList replaces the table's rows in
 * one transaction, and the two query methods filter on column CI. Errors are printed to standard
 * output and not rethrown.
 */
package com.velnerel.wochu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.pellevo.wochu.bean.Goods_DB;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class GoodsDao extends BaseDao {

	private Context context;

	public GoodsDao(Context context) {
		this.context = context;
	}

	/**
	 * Clears the table only if it exists, then creates one row per element in list order. Both
	 * steps run inside callInTransaction, so an exception during any create rolls back the clear
	 * too and the old rows remain. An empty list just empties the table. The caller gets no sign
	 * of failure, because the exception is only printed.
	 */
	public void addMsgList(final List<Goods_DB> goodsList) {

		// 打开数据库connection和dao
		SystemContext.getInstance(context).openDB();
		try {
			final Dao<Goods_DB, Integer> dao = SystemContext.getInstance(context)
					.getDatabaseHelper().getGoodsDao();

			TransactionManager.callInTransaction(dao.getConnectionSource(),
					new Callable<Void>() {
						@Override
						public Void call() throws Exception {
			if (dao.isTableExists()) {
				SystemContext.getInstance(context).getDatabaseHelper()
						.clearGoodsTable();
			}

			for (int i = 0; i < goodsList.size(); i++) {
				  Goods_DB goods = goodsList.get(i);
					
				  dao.create(goods);
			}
							return null;
						}
					});
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			// 关闭数据库
			SystemContext.getInstance(context).closeDB();
		}
	}

	/**
	 * 二级分类请求
	 * 
	 */

	public List<Goods_DB> queryLocalSecondList(boolean asc, int mTypeId) {

		// Stays null when the query throws, so callers must check for null as well as for an empty
		// list.
		List<Goods_DB> list = null;

		// 打开数据库connection和dao
		SystemContext.getInstance(context).openDB();

		try {
			Dao<Goods_DB, Integer> dao = SystemContext.getInstance(context)
					.getDatabaseHelper().getGoodsDao();

			QueryBuilder<Goods_DB, Integer> queryBuilder = dao.queryBuilder();
			Where<Goods_DB, Integer> where = queryBuilder.where();

			// 返回所有二级分类
			queryBuilder.selectColumns("TCN").selectColumns("TCI")
					.selectColumns("TCS").selectColumns("CI")
					.distinct().orderBy("TCS", asc);

			where.eq("CI", mTypeId);

			// Distinct over the four selected columns turns goods of the same second-level
			// category into one row, sorted by TCS in the order asc asks for; the other fields of each result stay
			// unset.
			list = queryBuilder.query();

		} catch (SQLException e) {
			System.out.println(e.getMessage());
		} finally {
			// 关闭数据库
			SystemContext.getInstance(context).closeDB();
		}

		return list;
	}

	/**
	 * 按分类ID查询全部商品
	 */

	public List<Goods_DB> queryLocalOneList(int mTypeId) {
		// Unlike the second-level query, this returns every column of each row whose CI equals
		// mTypeId; it stays null if the query throws, and an empty list means nothing matched.
		List<Goods_DB> list = null;

		// 打开数据库connection和dao
		SystemContext.getInstance(context).openDB();
		try {
			Dao<Goods_DB, Integer> dao = SystemContext.getInstance(context)
					.getDatabaseHelper().getGoodsDao();
			QueryBuilder<Goods_DB, Integer> queryBuilder = dao.queryBuilder();
			Where<Goods_DB, Integer> where = queryBuilder.where();

			where.eq("CI", mTypeId);

			list = queryBuilder.query();

		} catch (SQLException e) {
			System.out.println(e.getMessage());
		} finally {
			// 关闭数据库
			SystemContext.getInstance(context).closeDB();
		}

		return list;

	}

}
