package com.torvero.yst.db;

import android.database.sqlite.SQLiteDatabase;

/** Holds the one helper and the one open database that every DAO shares. */
public class DBManager {
	private static DBManager instance;
	private DBHelper mHelper;
	private SQLiteDatabase mDatabase;

	private DBManager(DBHelper helper) {
		mHelper = helper;
	}

	/** Safe to call again: only the first call with a helper takes effect. */
	public static synchronized void initializeInstance(DBHelper helper) {
		// A null helper is ignored, so getInstance keeps throwing until a real one is given.
		if (instance == null && helper != null) {
			instance = new DBManager(helper);
		}
	}

	public static synchronized DBManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("DBManager is not initialized, call initializeInstance first");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Every caller gets the same database object. Once closed, it is reopened on the next
		// call.
		if (mDatabase == null || !mDatabase.isOpen()) {
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}
}
