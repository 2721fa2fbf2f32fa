package com.belronex.hmandlib.util.HmNetwork.download.download2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.belronex.hmandlib.util.DbHelper.HMDatabase;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务管理：HTTP断点续传，进度/暂停/继续/删除。任务记录保存在系统库hm_db_sys.db的
 * DownloadFile表（status：0下载中 1暂停 2完成 3失败 4已删除），重启后可按url查回任务继续下载。
 */
public class DownloadTaskManager {
	private static final String TABLE = "DownloadFile";
	static final String STATUS_DOWNLOADING = "0", STATUS_PAUSE = "1", STATUS_FINISH = "2",
			STATUS_FAIL = "3", STATUS_DELETED = "4";
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(DownloadTaskManager.class);
	private static final String LOG_TAG = DownloadTaskManager.class.getSimpleName();
	private static DownloadTaskManager instance;

	private final HMDatabase db;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();
	private final Map<String, Worker> workers = new HashMap<String, Worker>();

	private DownloadTaskManager(Context context) {
		db = new HMDatabase(context.getApplicationContext());
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadTaskManager(context);
		}
		return instance;
	}

	public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
		List<DownloadListener> list = listeners.get(task.getUrl());
		if (list == null) {
			list = new ArrayList<DownloadListener>();
			listeners.put(task.getUrl(), list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/** 开始下载（从头开始）；同一url正在下载时不重复开始 */
	public synchronized void startDownload(DownloadTask task) {
		if (workers.containsKey(task.getUrl())) {
			return;
		}
		task.setFinishedSize(0);
		task.setTotalSize(0);
		new File(task.getFilePath()).delete();
		tasks.put(task.getUrl(), task);
		saveRecord(task, STATUS_DOWNLOADING);
		run(task);
	}

	/** 暂停：已下载的部分保留，可continueDownload */
	public synchronized void pauseDownload(String url) {
		Worker w = workers.get(url);
		if (w != null) {
			w.stopReason = STATUS_PAUSE;
		}
	}

	/** 从已下载处继续 */
	public synchronized void continueDownload(String url) {
		DownloadTask task = queryDownloadTask(url);
		if (task == null || workers.containsKey(url)) {
			return;
		}
		File file = new File(task.getFilePath());
		task.setFinishedSize(file.exists() ? Math.min(file.length(), task.getFinishedSize()) : 0);
		saveRecord(task, STATUS_DOWNLOADING);
		run(task);
	}

	/** 删除任务：停止下载、删除记录和已下载的文件 */
	public synchronized void deleteDownloadTask(DownloadTask task) {
		if (task == null) {
			return;
		}
		Worker w = workers.get(task.getUrl());
		if (w != null) {
			w.stopReason = STATUS_DELETED;
		} else {
			saveRecord(task, STATUS_DELETED);
			new File(task.getFilePath()).delete();
			tasks.remove(task.getUrl());
			post(task.getUrl(), STATUS_DELETED, null);
		}
	}

	/** 按url查任务（先内存，后数据库记录），没有返回null */
	public synchronized DownloadTask queryDownloadTask(String url) {
		if (url == null) {
			return null;
		}
		DownloadTask task = tasks.get(url);
		if (task != null) {
			return task;
		}
		Cursor c = db.rawQuery("SELECT name, savePath, totalSize, currentSize, status FROM " + TABLE
				+ " WHERE url = ?", new String[]{url});
		if (c == null) {
			return null;
		}
		try {
			if (c.moveToFirst() && !STATUS_DELETED.equals(c.getString(4))) {
				task = new DownloadTask(url, c.getString(1), c.getString(0), null, null);
				task.setTotalSize(Long.parseLong(c.getString(2)));
				task.setFinishedSize(Long.parseLong(c.getString(3)));
				tasks.put(url, task);
			}
		} finally {
			c.close();
		}
		return task;
	}

	private void saveRecord(DownloadTask task, String status) {
		ContentValues v = new ContentValues();
		v.put("name", task.getFileName());
		v.put("savePath", task.getSavePath());
		v.put("totalSize", String.valueOf(task.getTotalSize()));
		v.put("currentSize", String.valueOf(task.getFinishedSize()));
		v.put("status", status);
		v.put("url", task.getUrl());
		synchronized (db) {
			if (!db.update(TABLE, v, "url = ?", new String[]{task.getUrl()})) {
				db.insert(TABLE, v);
			}
		}
	}

	private void run(DownloadTask task) {
		Worker w = new Worker(task);
		workers.put(task.getUrl(), w);
		executor.execute(w);
	}

	private void post(final String url, final String event, final long[] progress) {
		final List<DownloadListener> list;
		final DownloadTask task;
		synchronized (this) {
			List<DownloadListener> l = listeners.get(url);
			list = l == null ? new ArrayList<DownloadListener>() : new ArrayList<DownloadListener>(l);
			task = tasks.get(url);
		}
		final String path = task == null ? null : task.getFilePath();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener l : list) {
					if (event == null) {
						l.onDownloadStart();
					} else if (progress != null) {
						l.onDownloadProgress((int) progress[0], (int) progress[1], (int) progress[2]);
					} else if (STATUS_PAUSE.equals(event)) {
						l.onDownloadPause();
					} else if (STATUS_DELETED.equals(event)) {
						l.onDownloadStop();
					} else if (STATUS_FINISH.equals(event)) {
						l.onDownloadFinish(path);
					} else {
						l.onDownloadFail();
					}
				}
			}
		});
	}

	private class Worker implements Runnable {
		final DownloadTask task;
		volatile String stopReason;

		Worker(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			String url = task.getUrl();
			String result;
			post(url, null, null);
			HttpURLConnection conn = null;
			try {
				File file = new File(task.getFilePath());
				file.getParentFile().mkdirs();
				long start = task.getFinishedSize();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new java.io.IOException("HTTP " + code);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					start = 0; // the server ignored the range: start over
				}
				long length = conn.getContentLength();
				task.setFinishedSize(start);
				task.setTotalSize(length < 0 ? 0 : start + length);
				saveRecord(task, STATUS_DOWNLOADING);
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				try {
					out.setLength(start);
					out.seek(start);
					byte[] buf = new byte[8192];
					long begin = System.currentTimeMillis(), last = 0, got = 0;
					int n;
					while (stopReason == null && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						got += n;
						task.setFinishedSize(task.getFinishedSize() + n);
						long now = System.currentTimeMillis();
						if (now - last >= 200) {
							last = now;
							saveRecord(task, STATUS_DOWNLOADING);
							post(url, STATUS_DOWNLOADING, progress(got, now - begin));
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (stopReason == null) {
					if (task.getTotalSize() == 0) {
						task.setTotalSize(task.getFinishedSize());
					}
					post(url, STATUS_DOWNLOADING, progress(0, 1));
					result = STATUS_FINISH;
				} else {
					result = stopReason;
				}
			} catch (Exception e) {
				logger.error(LOG_TAG, "download " + url + " failed: " + e);
				result = STATUS_FAIL;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			synchronized (DownloadTaskManager.this) {
				workers.remove(url);
				saveRecord(task, result);
				if (STATUS_DELETED.equals(result)) {
					new File(task.getFilePath()).delete();
				}
				post(url, result, null);
				if (STATUS_DELETED.equals(result)) {
					tasks.remove(url);
				}
			}
		}

		private long[] progress(long got, long millis) {
			long speed = millis <= 0 ? 0 : got * 1000 / 1024 / millis;
			return new long[]{task.getFinishedSize(), task.getTotalSize(), speed};
		}
	}
}
