/*
 * Opens the system database through SQLiteOpenHelper. The first time the database file is created,
 * it builds a DownloadFile table with six required text columns. On a version change it leaves the
 * schema as it is.
 */
package com.belronex.hmandlib.util.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 系统基础数据库，其内部有用于系统信息保存的表。
 *
 */
public class DbHelper extends SQLiteOpenHelper{

	public DbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建下载文件对应的表。
		createDownloadFileTable(db);
	}

	/**
	 * 创建存储下载文件的表。
	 */
	private void createDownloadFileTable(SQLiteDatabase db){
		// Every column, the sizes and status included, is stored as TEXT and declared NOT NULL, so
		// an insert that lacks any of them fails.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append("DownloadFile ");
		sb.append(" (");
		sb.append("name  TEXT NOT NULL, ");
		sb.append("savePath  TEXT NOT NULL, ");
		sb.append("totalSize  TEXT NOT NULL, ");
		sb.append("currentSize  TEXT NOT NULL, ");
		sb.append("status  TEXT NOT NULL, ");
		sb.append("url  TEXT NOT NULL");
		sb.append(");");

		db.execSQL(sb.toString());
	}
	
	/**
	 * SQLiteOpenHelper runs onCreate only when the file is first created, so a schema change made
	 * there does not reach databases that already exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
