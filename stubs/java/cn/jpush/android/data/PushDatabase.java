/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The login statistics, one row per app/SDK/OS/result key, in a small SQLite database. */
public class PushDatabase extends SQLiteOpenHelper {
    private static final String[] COLS = {"fail", "total", "ok", "delay1", "delay2", "reserved"};
    private SQLiteDatabase db;

    public PushDatabase(Context context) {
        super(context, "jpush_stat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        d.execSQL("CREATE TABLE stat (key TEXT PRIMARY KEY, app_version TEXT, sdk_version TEXT, os_version TEXT, result TEXT,"
                + " fail INTEGER, total INTEGER, ok INTEGER, delay1 INTEGER, delay2 INTEGER, reserved INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
    }

    public void open() { db = getWritableDatabase(); }

    @Override
    public synchronized void close() {
        db = null;
        super.close();
    }

    public boolean hasRecord(String key) {
        Cursor c = query(key);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public Cursor query(String key) {
        return db.query("stat", COLS, "key = ?", new String[] {key}, null, null, null);
    }

    public static PushRecord fromCursor(Cursor c) {
        if (c == null || !c.moveToFirst()) return null;
        return new PushRecord(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5));
    }

    public long insert(String key, String app, String sdk, String os, String result, int fail, int total, int ok, int d1, int d2, int reserved) {
        return db.insert("stat", null, values(key, app, sdk, os, result, fail, total, ok, d1, d2, reserved));
    }

    public int update(String key, String app, String sdk, String os, String result, int fail, int total, int ok, int d1, int d2, int reserved) {
        return db.update("stat", values(key, app, sdk, os, result, fail, total, ok, d1, d2, reserved), "key = ?", new String[] {key});
    }

    private static ContentValues values(String key, String app, String sdk, String os, String result, int... counts) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("app_version", app);
        v.put("sdk_version", sdk);
        v.put("os_version", os);
        v.put("result", result);
        for (int i = 0; i < COLS.length; i++) v.put(COLS[i], counts[i]);
        return v;
    }
}
