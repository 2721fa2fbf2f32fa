package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

/**
 * TiledServiceLayer represents a map service with cached tiles.
 * 
 */
public abstract class TiledServiceLayer extends TiledLayer {

	TileInfo tileInfo;
	/**
	 * Keyed by buildTileKey. An entry is removed on completion, on error and on cancel.
	 */
	protected final ConcurrentHashMap<String, Future<?>> pending = new ConcurrentHashMap<String, Future<?>>();
	// selects the failure status reported by initLayer()
	protected boolean isBingMap = false;

	public static final int initWithDpi = 96;
	public static final int WEB_MERCATOR_SPATIAL_REFERENCE_WKID = 102100;

	public TiledServiceLayer(boolean earlyLoad) {
		super(earlyLoad);
	}

	/**
	 * Constructs a tiled layer with given url.
	 * 
	 * @param url
	 *            Specifies the url of this tiled layer.
	 */
	public TiledServiceLayer(String url) {
		super(url, true);
	}

	@Override
	protected long create() {
		return nativeCreateLayer();
	}

	/**
	 * Returns {@link TileInfo}
	 * 
	 * @return the TileInfo
	 */
	public TileInfo getTileInfo() {
		return tileInfo;
	}

	/**
	 * Sets {@link TileInfo}
	 * 
	 * @param tileInfo
	 *            which is set by subclass
	 */
	protected void setTileInfo(TileInfo tileInfo) {
		this.tileInfo = tileInfo;
	}

	void setCachePath(String cachePath) {
		if (nativeHandle != 0) {
			nativeSetCachePath(nativeHandle, cachePath);
		}
	}

	@Override
	protected void initLayer() {
		boolean validLayer = false;
		SpatialReference sr = getDefaultSpatialReference();
		if (sr != null) {
			int wkid = sr.getID();
			String wkt = sr.getText();

			Envelope fullEnv = getFullExtent();
			if (fullEnv != null) {
				// tileInfo and its origin must already be set at this point, or this throws
				// NullPointerException. A missing spatial reference or a null or empty extent
				// reports a failure status.
				if (!fullEnv.isEmpty()) {
					// set layer info in native
					validLayer = nativeInitialize(getID(), wkid, wkt,
							tileInfo.origin.getX(), tileInfo.origin.getY(),
							fullEnv.getXMin(), fullEnv.getYMin(),
							fullEnv.getXMax(), fullEnv.getYMax(),
							tileInfo.getScales(), tileInfo.getResolutions(),
							tileInfo.getLevels(), tileInfo.getDPI(),
							tileInfo.getTileWidth(), tileInfo.getTileHeight());
				}
			}
		}

		if (validLayer) {
			changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
		} else {
			if (isBingMap){
				changeStatus(OnStatusChangedListener.STATUS.fromInt(-1005));
			} else {				
				changeStatus(OnStatusChangedListener.STATUS.fromInt(-1001));
			}
		}
	}

	protected abstract byte[] getTile(int level, int col, int row)
			throws Exception;

	protected void requestTile(final int level, final int col, final int row) {
		final String key = buildTileKey(level, col, row);
		Log.d("ArcGIS.ThreadPool", "----->" + key);
		// A tile that is already pending is not requested again.
		if (!pending.containsKey(key)) {
			try {
				// getTile in background thread
				FutureTask<Void> future = new FutureTask<Void>(new Runnable() {
					@Override
					public void run() {
						// listening for callback
						TileCallbackListener<byte[]> cls = new TileCallbackListener<byte[]>(
								getUrlHashCode(), level, col, row);

						// The completion listener drops the pending entry before calling the
						// callback.
						TileCompletionListener<byte[]> tl = new TileCompletionListener<byte[]>(
								key, cls);
						try {
							// Any Throwable from getTile, including OutOfMemoryError, goes to
							// onError.
							tl.onCompletion((short) 1,
									getTile(level, col, row));
						} catch (Throwable error) {
							tl.onError(error);
						}
					}
				}, null);
				pending.put(key, future);
				getPoolExecutor().execute(future);
			} catch (RejectedExecutionException re) {
				// the executor rejected the task; the tile is not requested
				pending.remove(key);
			}
		}
	}

	protected void cancelRequest(int level, int col, int row) {
		String key = buildTileKey(level, col, row);
		Future<?> future = pending.get(key);
		try {
			if (future != null) {
				future.cancel(true);
			}
		} catch (NullPointerException npe) {
		}
		// An empty tile is delivered even when nothing was pending for this key.
		setTile(level, col, row, new byte[0]);
		// remove from pending
		pending.remove(key);
		Log.d("ArcGIS.ThreadPool", "cancelRequest urlToken=" + key
				+ " pending size=" + pending.size());
	}

	@Override
	public void recycle() {
		// Pending downloads are cancelled before the base class recycles the layer.
		cancelPendingTasks();
		super.recycle();
	}

	protected void cancelPendingTasks() {
		if (!pending.isEmpty()) {
			for (Map.Entry<String, Future<?>> entry : pending.entrySet()) {
				Future<?> task = entry.getValue();
				if (task != null) {
					try {
						// cancel(true) interrupts a running task. Its callback then sees the
						// interrupt flag and drops the tile.
						task.cancel(true);
					} catch (Exception e) {
						// ignore
					}
				}
			}
			pending.clear();
			Log.i("ArcGIS.ThreadPool", "cancelPendingTasks...");
		}
	}

	void setTile(int level, int col, int row, byte[] data) {
		if (nativeHandle != 0) {
			// data must not be null. Failed and cancelled tiles use an empty array.
			nativeSetTile(getID(), level, col, row, data, data.length);
		}
	}

	String buildTileKey(int level, int col, int row) {
		// The key has the form "<urlHashCode>,<level>.<col>.<row>", for example "12345,3.5.7". The
		// prefix lets onCompletion drop tiles that were requested under another URL.
		String defaultKey = getUrlHashCode() + "";

		StringBuilder sb = new StringBuilder(defaultKey);
		sb.append(",").append(level).append(".").append(col).append(".")
				.append(row);
		return sb.toString();
	}

	native long nativeCreateLayer();

	native boolean nativeInitialize(long nativeHandle, int wkid, String wkt,
			double originX, double originY, double xMin, double yMin,
			double xMax, double yMax, double[] scales, double[] resolutions,
			int lods, int dpi, int tileWidth, int tileHeight);

	native void nativeSetTile(long nativeHandle, int level, int col, int row,
			byte[] data, int size);

	native void nativeSetCachePath(long nativeHandle, String path);

	/**
	 * The TileCallbackListener is responsible for setting tiles after
	 * retrieval.
	 */
	class TileCallbackListener<T> implements CallbackListener<T> {
		private final int level;
		private final int col;
		private final int row;
		private int urlHashCode;

		public TileCallbackListener(int urlHashCode, int level, int col, int row) {
			this.urlHashCode = urlHashCode;
			this.level = level;
			this.row = row;
			this.col = col;
		}

		@Override
		public void onError(Throwable err) {
			// Every error except out-of-memory stores an empty tile. Out-of-memory resubmits the
			// request instead.
			if (err instanceof InterruptedException
					|| err instanceof InterruptedIOException) {
				setTile(level, col, row, new byte[0]);
				Log.d("ArcGIS.ThreadPool", "XXXXX" + urlHashCode + ","
						+ level + "," + col + "," + row + " onError");
			} else if (err instanceof EsriServiceException) {
				setTile(level, col, row, new byte[0]);
				Log.w("ArcGIS.TileCache", "EsriServiceException:" + level + ","
						+ col + "," + row + ":" + err.getMessage()
						+ " Response Code=:"
						+ ((EsriServiceException) err).getCode());
			} else if (err instanceof OutOfMemoryError) {
				Log.e("ArcGIS.TileCache", "XXX out of memory:" + level + ","
						+ col + "," + row, err);
				// The pending entry was already removed, so requestTile will not skip this key.
				redirectRequest();
			} else {
				setTile(level, col, row, new byte[0]);
				Log.e("ArcGIS.TileCache", "Exception occur:" + level + "," + col
						+ "," + row, err);
			}
		}

		private void redirectRequest() {
			// An interrupted thread means the request was cancelled, so it is not retried.
			if (Thread.currentThread().isInterrupted()) {
				Log.d("ArcGIS.TileCache", "XXX redirecting, thread interrupted:" + level + "," + col
						+ "," + row);
			} else {
				Log.d("ArcGIS.TileCache", "XXX redirecting:" + level + "," + col
						+ "," + row);				
				requestTile(level, col, row);
			}
		}

		@Override
		public void onCallback(T ret) {
			// An interrupted task drops its result without setting a tile.
			if (Thread.currentThread().isInterrupted()) {
				Log.d("ArcGIS.ThreadPool", "XXXXX" + urlHashCode + ","
						+ level + "," + col + "," + row + " onCallback");
			} else {
				if (ret != null) {
					try {
						setTile(level, col, row, (byte[])ret);
					} catch (OutOfMemoryError oe) {
						Log.d("ArcGIS.TileCache", "Out of Memory when drawing");
						// redirect the request
						redirectRequest();
					}
				}
			}
		}

	}

	/**
	 * The TileCompletionListener removes a finished request from the pending
	 * requests and passes the result on to its callback.
	 */
	class TileCompletionListener<V> implements TaskListener<V> {
		private final String tileKey;
		private final CallbackListener<V> callback;

		public TileCompletionListener(String tileKey,
				CallbackListener<V> callback) {
			this.tileKey = tileKey;
			this.callback = callback;
		}

		@Override
		public void onError(Throwable error) {
			pending.remove(tileKey);
			callback.onError(error);
		}

		@Override
		public void onCompletion(short captured, V ret) {

			pending.remove(tileKey);
			// A tile from a different URL hash is discarded without calling the callback.
			if (!tileKey.startsWith(getUrlHashCode() + "")) {
				Log.d("ArcGIS.ThreadPool", "XXXXX" + tileKey
						+ " - Wrong URL, expecting  = " + getUrlHashCode());
			} else {

				if (captured == 1) {
					
					Log.d("ArcGIS.ThreadPool", "<<<<<" + tileKey);
					callback.onCallback(ret);
				} else {
					// A null error falls through to the last branch of
					// TileCallbackListener.onError, which stores an empty tile.
					Log.d("ArcGIS.ThreadPool", "XXXXX" + tileKey);
					callback.onError(null);
				}
			}
		}

	}

	/**
	 * TileInfo contains the infomation of a cached map service.
	 */
	public static class TileInfo {
		Point origin;
		double[] scales;
		double[] resolutions;
		int levels;
		int dpi;
		int tileWidth;
		int tileHeight;

		/**
		 * Constructs a tile info with a origin point, scales, resolutions and
		 * dpi.
		 * 
		 * @param origin
		 *            Specifies the origin point to construct a tile info.
		 * @param scales
		 *            Specifies scales of this tile info.
		 * @param resolutions
		 *            Specifies resolutions to contruct a tile info.
		 * @param levels
		 *            Specifies the levels of lods of the tiles.
		 * @param dpi
		 *            dots per inch of the tiles.
		 * @param tile_width
		 *            Specifies the width of each tile.
		 * @param tile_height
		 *            Specifies the height of each tile.
		 */
		public TileInfo(Point origin, double[] scales, double[] resolutions,
				int levels, int dpi, int tile_width, int tile_height) {
			// The arrays are kept by reference and returned as is, so later changes made by
			// callers are seen here.
			this.origin = origin;
			this.scales = scales;
			this.resolutions = resolutions;
			this.levels = levels;
			this.dpi = dpi;
			this.tileWidth = tile_width;
			this.tileHeight = tile_height;
		}

		/**
		 * Returns the original point of this tile info.
		 * 
		 * @return the original point of this tile info.
		 */
		public Point getOrigin() {
			return origin;
		}

		/**
		 * Returns scale of this tile info.
		 * 
		 * @return scale of this tile info.
		 */
		public double[] getScales() {
			return scales;
		}

		/**
		 * Returns resolutions of this tile info.
		 * 
		 * @return resolutions of this tile info.
		 */
		public double[] getResolutions() {
			return resolutions;
		}

		/**
		 * Returns dpi of this tile info.
		 * 
		 * @return dpi of this tile info.
		 */
		public int getDPI() {
			return dpi;
		}

		/**
		 * Returns levels of this tile info.
		 * 
		 * @return levels of this tile info.
		 */
		public int getLevels() {
			return levels;
		}

		/**
		 * Returns width of a single tile in pixel units.
		 * 
		 * @return tile width of this tile info.
		 */
		public int getTileWidth() {
			return tileWidth;
		}

		/**
		 * Returns height of a single tile in pixel units.
		 * 
		 * @return tile height of this tile info.
		 */
		public int getTileHeight() {
			return tileHeight;
		}
	}
}
