package com.torvero.yst.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvero.yst.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQL helpers over the shared database. The database is looked up on each call, so an instance
 * may be made before DBManager is initialized; queries made before then log and return nothing.
 */
public class Yst_DbUtil {
	private static Yst_DbUtil instance = new Yst_DbUtil();

	public static Yst_DbUtil getInstance() {
		return instance;
	}

	/**
	 * This throws IllegalStateException before DBManager.initializeInstance. getValue and
	 * findBySql catch it; execSQL and exists pass it on.
	 */
	private SQLiteDatabase getDb() {
		return DBManager.getInstance().openDatabase();
	}

	public void execSQL(String sql) throws Exception {
		getDb().execSQL(sql);
	}

	public void execSQL(String sql, Object[] objs) throws Exception {
		getDb().execSQL(sql, objs);
	}

	/** The first column of the first row, or null when there is no row. */
	public Object getValue(String sql) {
		return getValue(sql, null);
	}

	public Object getValue(String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = getDb().rawQuery(sql, args);
			// The value is read as text, so a number comes back as its string form and SQL NULL as
			// null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			Lg.error("getValue:" + sql);
			Lg.error(e);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * True when the query returns at least one row. Unlike getValue, errors reach the caller.
	 */
	public boolean exists(String sql) throws Exception {
		Cursor cursor = getDb().rawQuery(sql, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** Every row as a map of column name to text value. */
	public ArrayList<HashMap<String, String>> findBySql(String sql) {
		return findBySql(sql, null);
	}

	public ArrayList<HashMap<String, String>> findBySql(String sql, String[] args) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			cursor = getDb().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Columns with the same name, as in a join, share one key, and the later
					// column's value wins.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			Lg.error("findBySql:" + sql);
			Lg.error(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The list is empty, not null, when the query fails or finds no row.
		return list;
	}

	/** The column's value in the row, "" when absent or NULL. */
	public String getFieldValue(HashMap<String, String> row, String column) {
		String value = row == null ? null : row.get(column);
		return value == null ? "" : value;
	}

	public String getString(Cursor cursor, int columnIndex) {
		String value = cursor.getString(columnIndex);
		return value == null ? "" : value;
	}

	public String getString(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		// A column missing from the result reads as "" instead of throwing.
		return index < 0 ? "" : getString(cursor, index);
	}
}
