/*
 * Holds one writable connection to hm_db_sys.db, opened through DbHelper at version 1, so the
 * first instance creates the DownloadFile table. Insert, update, delete and raw query pass
 * straight to that connection. Update, delete and query check first that it is open and return
 * false or null if it is not.
 */
package com.belronex.hmandlib.util.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.logging.Logger;

/**
 * 提供数据库交互功能的类。
 *
 */
public class HMDatabase {

	private SQLiteDatabase db = null;

	private static Logger logger = Logger.getLogger(HMDatabase.class.getName());

	private DbHelper dbHelper = null;
	private String dbName = "hm_db_sys.db";

	/**
	 * 创建一个SQLdatabase并初始化。
	 * 
	 * @param context
	 *            上下文。
	 */
	public HMDatabase(Context context) {
		dbHelper = new DbHelper(context, dbName, null, 1);
		// The connection stays open for the instance's whole life, and every method shares it.
		db = dbHelper.getWritableDatabase();

	}

	/**
	 * 向数据库里插入数据。
	 * 
	 * @param table
	 *            表名。
	 * @param values
	 *            数据。
	 * @return 新插入行的ID，失败时为-1。
	 */
	public long insert(String table, ContentValues values) {
		// Unlike the other methods, this does not check that the database is open.
		// SQLiteDatabase.insert returns -1 on error.
		return db.insert(table, "null", values);
	}

	public Boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (testSQLiteDatabase()) {
			// Returns true only when at least one row changed, so a where clause that matches
			// nothing returns false, just as a closed database does.
			return db.update(table, values, whereClause, whereArgs) > 0;
		} else {
			return false;
		}
	}

	public Boolean testSQLiteDatabase() {
		if (db.isOpen()) {
			return true;
		} else {
			Log.e(HMDatabase.class.getName(), "数据库未打开。");
			return false;
		}
	}

	public Boolean delete(String table, String whereClause) {
		if (db.isOpen()) {
			// The arguments are null, so the where clause must hold literal values instead of ?
			// placeholders. A null clause deletes every row.
			return db.delete(table, whereClause, null) > 0;
		}
		return false;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		if (testSQLiteDatabase()) {
			return db.rawQuery(sql, selectionArgs);
		}
		// Callers must handle null from a closed database and close any returned cursor
		// themselves.
		return null;
	}
}
