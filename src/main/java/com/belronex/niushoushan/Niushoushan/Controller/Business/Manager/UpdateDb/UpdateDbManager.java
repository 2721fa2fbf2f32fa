/*
 * Runs the update on a new thread: download reads the whole body into a string, applyTableData
 * writes it, and the outcome is posted to the main looper. The listener is read when the posted
 * task runs, so a listener set after starting still gets the result. With no listener set, the
 * result is dropped.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.UpdateDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 业务数据库表数据更新
 * <p>
 * Format of the file at the dbVersion answer's downLoadUrl (fetched with a plain GET), UTF-8 JSON:
 * <pre>
 * {"tables":[{"table":"TB_HotSearch",
 *             "columns":["hot_search_cn","hot_search_en","hot_search_kr","hot_search_order"],
 *             "rows":[["佛顶宫","Foding Palace","불정궁",1], ...]}, ...]}
 * </pre>
 * Each listed table of the business DB (nss/PUBLIC_DB_NAME) is emptied and refilled with its rows,
 * all tables in one transaction; values are bound as parameters (strings, numbers or null).
 * finish(1, "") on success, finish(0, message) on any failure (nothing is changed then).
 */
public class UpdateDbManager {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(UpdateDbManager.class);

    public interface DownloadResultListener {
        void finish(int result, String errMsg);
    }

    private Context context;
    private DownloadResultListener downloadResultListener;
    /**
     * Bound to the main looper, so finish always runs on the UI thread whichever thread started
     * the download.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateDbManager(Context context) {
        this.context = context;
    }

    public void setDownloadResultListener(DownloadResultListener listener) {
        downloadResultListener = listener;
    }

    /** Downloads the table data in a background thread and applies it; the result comes on the main thread. */
    public void downloadNewTableDataWithUrl(final String sUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as success; any exception from download, JSON parsing or the database
                // changes it to 0 with that exception's message.
                int result = 1;
                String errMsg = "";
                try {
                    applyTableData(new JSONObject(download(sUrl)));
                } catch (Exception e) {
                    logger.error("", "更新数据库失败:" + e);
                    result = 0;
                    // String.valueOf keeps errMsg non-null: an exception without a message yields
                    // the text "null".
                    errMsg = String.valueOf(e.getMessage());
                }
                final int fResult = result;
                final String fErrMsg = errMsg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadResultListener != null) {
                            downloadResultListener.finish(fResult, fErrMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private String download(String sUrl) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            // Any status other than 200 throws and fails the whole update before any body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The whole body is gathered first and decoded as UTF-8 once, so multi-byte characters
            // split across 8 KB chunks stay intact.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // disconnect runs whether the body was read or an exception was thrown.
            conn.disconnect();
        }
    }

    private static String quote(String name) {
        // Wraps an identifier in double quotes and doubles any inner quote, e.g. a"b becomes
        // "a""b"; names cannot be bound as parameters, so table and column names from the JSON
        // enter the SQL this way.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void applyTableData(JSONObject data) throws Exception {
        // The path is the external storage root plus nss/ and the file name from resources;
        // OPEN_READWRITE does not create the file, so a missing database throws and fails the
        // update.
        String sDbPath = Environment.getExternalStorageDirectory() + "/nss/" + context.getString(R.string.PUBLIC_DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(sDbPath, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // If anything throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every delete and insert of every table.
            db.beginTransaction();
            try {
                JSONArray tables = data.getJSONArray("tables");
                for (int t = 0; t < tables.length(); t++) {
                    JSONObject table = tables.getJSONObject(t);
                    String sTable = quote(table.getString("table"));
                    JSONArray columns = table.getJSONArray("columns");
                    StringBuilder cols = new StringBuilder();
                    StringBuilder marks = new StringBuilder();
                    for (int c = 0; c < columns.length(); c++) {
                        // Builds the quoted column list and one ? per column, e.g. columns a and b
                        // give "a","b" and ?,?.
                        cols.append(c == 0 ? "" : ",").append(quote(columns.getString(c)));
                        marks.append(c == 0 ? "?" : ",?");
                    }
                    // The table is emptied before it is refilled, so an empty rows array leaves it
                    // empty.
                    db.execSQL("delete from " + sTable);
                    String sInsert = "insert into " + sTable + "(" + cols + ") values(" + marks + ")";
                    JSONArray rows = table.getJSONArray("rows");
                    for (int r = 0; r < rows.length(); r++) {
                        JSONArray row = rows.getJSONArray(r);
                        // Args are sized by the column count: isNull is also true past a row's
                        // end, so a short row binds NULL for its missing positions, and extra
                        // values are ignored.
                        Object[] args = new Object[columns.length()];
                        for (int c = 0; c < args.length; c++) {
                            args[c] = row.isNull(c) ? null : row.get(c);
                        }
                        db.execSQL(sInsert, args);
                    }
                    logger.debug("", "更新表" + sTable + "共" + rows.length() + "行");
                }
                // Reached only after every table was applied; all changes commit together at
                // endTransaction.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Closed after the transaction has ended, on both success and failure.
            db.close();
        }
    }
}
