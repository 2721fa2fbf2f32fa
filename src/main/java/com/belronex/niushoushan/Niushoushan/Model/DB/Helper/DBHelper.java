/*
 * Opens SQLite databases kept in an nss folder on external storage. When a file does not exist
 * yet, it is seeded from the bundled asset of the same name under Config. Two process-wide
 * instances exist, one for the business database and one for the cache database; each is created
 * lazily under the class lock and rebuilt when its connection is closed or its file has vanished.
 * init should run first with the Application so the no-argument getters have a context. Queries
 * return rows as string maps, updates report success as a boolean, and getmFinalDb wraps the same
 * connection for the ORM library.
 */
package com.belronex.niushoushan.Niushoushan.Model.DB.Helper;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmdatabase.FinalDb;
import android.os.Environment;
import com.belronex.niushoushan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库帮助类：业务库 /sdcard/nss/&lt;PUBLIC_DB_NAME&gt; 和缓存库 /sdcard/nss/&lt;PUBLIC_CACHEDB_NAME&gt;。
 * 库文件不在时从assets的Config目录复制（升级时reInstallSoftCheck会删掉旧库）。
 */
public class DBHelper {
	private static final String LOG_TAG = DBHelper.class.getSimpleName();
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(DBHelper.class);
	/**
	 * Set by init, or by the first getter call that is given a non-null context; the no-argument
	 * getters depend on it.
	 */
	private static Context appContext;
	private static DBHelper instance;
	private static DBHelper cacheInstance;

	private final String dbPath;
	private final SQLiteDatabase db;
	/**
	 * Created on the first getmFinalDb call over this instance's connection, then reused.
	 */
	private FinalDb mFinalDb;

	private DBHelper(Context context, String dbName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "nss");
		// The result is not checked; if the folder cannot be created, the asset copy below only
		// logs a warning and the open call fails.
		dir.mkdirs();
		File file = new File(dir, dbName);
		// Seeds only a missing file, so the asset never overwrites an existing database or its
		// data.
		if (!file.exists()) {
			copyFromAssets(context, "Config/" + dbName, file);
		}
		dbPath = file.getPath();
		// Opens the copied file, or creates an empty database when the asset was absent and the
		// partial copy was deleted.
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public static void init(Application application) {
		appContext = application.getApplicationContext();
	}

	public static DBHelper getInstance() {
		return getInstance(appContext);
	}

	public static synchronized DBHelper getInstance(Context context) {
		// Rebuilds when the file was deleted behind an open connection; isValid closes the old
		// connection before the new object replaces it.
		if (instance == null || !instance.isValid()) {
			// With a null argument, both context(context) calls fall back to appContext, which
			// must already be set.
			instance = new DBHelper(context(context), context(context).getString(R.string.PUBLIC_DB_NAME));
		}
		return instance;
	}

	public static DBHelper getCacheInstance() {
		return getCacheInstance(appContext);
	}

	public static synchronized DBHelper getCacheInstance(Context context) {
		// Same lazy rebuild as the business instance, but for the cache database file.
		if (cacheInstance == null || !cacheInstance.isValid()) {
			cacheInstance = new DBHelper(context(context), context(context).getString(R.string.PUBLIC_CACHEDB_NAME));
		}
		return cacheInstance;
	}

	private static Context context(Context context) {
		// Keeps the first non-null context seen as the application context, so later no-argument
		// calls still work even if init was skipped.
		if (appContext == null && context != null) {
			appContext = context.getApplicationContext();
		}
		// Returns the given context unchanged; only a null argument falls back, and if both are
		// null the caller gets null.
		return context != null ? context : appContext;
	}

	/** 库文件被删除（如版本升级）后要重新打开 */
	private boolean isValid() {
		// Both checks are needed, because a file deleted while the database is open still leaves
		// db.isOpen() true.
		if (db.isOpen() && new File(dbPath).exists()) {
			return true;
		}
		// Releases the handle before getInstance replaces this object.
		db.close();
		return false;
	}

	private static void copyFromAssets(Context context, String asset, File out) {
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getAssets().open(asset);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			// Closing inside the try makes a failed final write reach the catch; the second close
			// in finally then has no effect on these streams.
			os.close();
			in.close();
		} catch (Exception e) {
			logger.warn(LOG_TAG, "no asset " + asset + ", a new empty database is made: " + e);
			closeQuietly(os);
			// Removes the partial copy so the constructor opens a fresh empty database instead of
			// a truncated file.
			out.delete();
		} finally {
			closeQuietly(os);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 查询：每行一个Map（列名→文字值，NULL为null）。出错时返回空列表，不返回null。
	 */
	public List<Map<String, String>> rawQuery(String sql) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// Rows are keyed by column name, so duplicate names in a select keep only the last
			// column's value.
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					// getString turns every column type into text; SQL NULL becomes null in the
					// map.
					row.put(names[i], cursor.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so an empty list can mean either no rows or a
			// failed query.
			logger.error(LOG_TAG, "rawQuery failed: " + sql + " : " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 执行增删改或建表语句，成功返回true */
	public boolean rawUpdate(String sql) {
		try {
			// The SQL runs exactly as given, with no bind arguments, so callers must quote any
			// values themselves.
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			logger.error(LOG_TAG, "rawUpdate failed: " + sql + " : " + e.getMessage());
			return false;
		}
	}

	/** 按条件更新表中的列（values），成功返回true */
	public boolean rawUpdate(String table, android.content.ContentValues values, String where) {
		try {
			// The changed-row count is ignored, so this returns true even when the where clause
			// matches no row; a null where updates every row.
			db.update(table, values, where, null);
			return true;
		} catch (Exception e) {
			logger.error(LOG_TAG, "rawUpdate failed: " + table + " : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one FinalDb.
	 */
	public synchronized FinalDb getmFinalDb() {
		if (mFinalDb == null) {
			mFinalDb = new FinalDb(db);
		}
		return mFinalDb;
	}
}
