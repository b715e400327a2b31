package com.velnerel.wochu.dao;

import android.content.Context;

import com.velnerel.wochu.dao.db.WochuDBHelper;

/**
 * App-wide access to the local database for the DAOs of this package. Each call opens the
 * database with openDB, works on getDatabaseHelper() and closes it with closeDB in finally.
 * Opens are counted, so a close from one thread does not shut the database under another thread
 * that still has it open.
 */
public class SystemContext {

	private static SystemContext instance;

	private final Context context;
	private WochuDBHelper databaseHelper;
	private int openCount = 0;

	private SystemContext(Context context) {
		Context appContext = context.getApplicationContext();
		this.context = appContext != null ? appContext : context;
	}

	public static synchronized SystemContext getInstance(Context context) {
		if (instance == null) {
			instance = new SystemContext(context);
		}
		return instance;
	}

	/**
	 * Opens the database (or joins the open one) for one piece of work; pair with closeDB.
	 */
	public synchronized void openDB() {
		if (openCount == 0 || databaseHelper == null) {
			databaseHelper = WochuDBHelper.getHelper(context);
		}
		openCount++;
	}

	/**
	 * Ends one piece of work begun with openDB; the last one gives the database back.
	 */
	public synchronized void closeDB() {
		if (openCount == 0) {
			return;
		}
		openCount--;
		if (openCount == 0 && databaseHelper != null) {
			databaseHelper = null;
			WochuDBHelper.releaseHelper();
		}
	}

	/**
	 * The open database. Called without openDB, it opens the database and leaves it open.
	 */
	public synchronized WochuDBHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			openDB();
		}
		return databaseHelper;
	}
}
