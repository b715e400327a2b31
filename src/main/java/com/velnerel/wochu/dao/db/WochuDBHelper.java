package com.velnerel.wochu.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.beans.db.SearchHistory;

import java.sql.SQLException;

/**
 * The app's local ORMLite database: the search history table (SearchHistoryDao) and the category
 * table (CategoryDao, through SystemContext).
 * <p>
 * One instance is shared. getHelper hands it out and counts the users; releaseHelper gives one
 * back, and when the last user is gone the database is closed and the next getHelper opens a new
 * one.
 */
public class WochuDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "wochu.db";
	/**
	 * Raise when a table bean changes: onUpgrade drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 1;

	/** Tables of this database, created in this order. */
	private static final Class<?>[] TABLES = { SearchHistory.class, Category.class };

	private static WochuDBHelper instance;
	private static int usageCount = 0;

	/** The category table's DAO, kept once made; cleared on close. */
	private Dao<Category, Integer> categoryDao;

	public WochuDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Gives the shared helper, opening it on first use. Each call counts as one user until
	 * releaseHelper.
	 */
	public static synchronized WochuDBHelper getHelper(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new WochuDBHelper(appContext != null ? appContext : context);
		}
		usageCount++;
		return instance;
	}

	/**
	 * Gives back one use of the shared helper; the last one closes the database.
	 */
	public static synchronized void releaseHelper() {
		if (usageCount > 0) {
			usageCount--;
		}
		if (usageCount == 0 && instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException("Can't create the database tables", e);
		}
	}

	/**
	 * The tables only cache data from the server and the user's search words, so an upgrade
	 * drops them all and creates them anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.dropTable(connectionSource, table, true);
			}
			TableUtils.dropTable(connectionSource, com.pellevo.wochu.bean.Goods_DB.class, true);
		} catch (SQLException e) {
			throw new RuntimeException("Can't drop the database tables", e);
		}
		onCreate(database, connectionSource);
	}

	/**
	 * DAO of the category table.
	 */
	public synchronized Dao<Category, Integer> getMsgDao() throws SQLException {
		if (categoryDao == null) {
			categoryDao = getDao(Category.class);
		}
		return categoryDao;
	}

	/**
	 * Deletes every row of the category table; the table itself stays.
	 */
	public void clearWoChuTable() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), Category.class);
	}

	@Override
	public void close() {
		super.close();
		categoryDao = null;
	}

	/** The goods table's DAO (GoodsDao), the table made on first use; kept once made. */
	private Dao<com.pellevo.wochu.bean.Goods_DB, Integer> goodsDao;

	public synchronized Dao<com.pellevo.wochu.bean.Goods_DB, Integer> getGoodsDao() throws SQLException {
		if (goodsDao == null) {
			TableUtils.createTableIfNotExists(getConnectionSource(), com.pellevo.wochu.bean.Goods_DB.class);
			goodsDao = getDao(com.pellevo.wochu.bean.Goods_DB.class);
		}
		return goodsDao;
	}

	/**
	 * Deletes every row of the goods table; the table itself stays.
	 */
	public void clearGoodsTable() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), com.pellevo.wochu.bean.Goods_DB.class);
	}
}
