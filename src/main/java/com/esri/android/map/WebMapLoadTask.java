/*
 * Runs a CallableTask for a web map or one of its layers, then pairs the computed value with the
 * credentials the task used. Failures other than interruption go to the OnWebMapLoadListener. The
 * action it returns can skip the layer, retry with new credentials, or cancel. With no listener,
 * or on cancel, a null webMap means the initial map load failed, so the error goes to the
 * MapView's init error handler.
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/*package private*/ class WebMapLoadTask<V> implements Callable {
	final CallableTask<V> loadTask;
	final OnWebMapLoadListener loadListener;
	final WebMap webMap;
	final MapView mapView;
	final WebMapLayer webMapLayer;

	@Override
	public Object call() throws Exception {
		return load();
	}

	public WebMapLoadTask(CallableTask<V> task, WebMap webMap, MapView mapview,
			WebMapLayer webMapLayer, OnWebMapLoadListener _listener) {
		this.loadTask = task;
		this.loadListener = _listener;
		this.webMap = webMap;
		this.mapView = mapview;
		this.webMapLayer = webMapLayer;
	}

	/**
	 * Returns null for skip and cancel. A retry with the supplied credentials re-enters load(), so
	 * a listener that keeps returning credentials keeps retrying.
	 */
	WebMapLoadResult<V> onLoadError(Exception exception) {
		final MapLoadAction<UserCredentials> action = loadListener
				.onWebMapLoadError(mapView, webMap, webMapLayer, null,
						exception, loadTask.getCredentials());
		if (action != null && action.getAction() != null) {
			switch (action.getAction()) {
			case CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER:
				Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER");
				return null;
			case CONTINUE_OPEN_WITH_THE_PARAMETER:
				Log.i("ArcGIS", "WebMap Action: CONTINUE_OPEN_WITH_THE_PARAMETER");
				loadTask.setCredentials(action.getParameter());
				return load();
			default:
				Log.i("ArcGIS", "WebMap Action: CANCEL_OPEN");
				break;
			}
		}
		if (webMap == null) // init map
			mapView.handleInitError(exception);
		return null;
	}

	public WebMapLoadResult<V> load() {
		WebMapLoadResult<V> ret = null;

		try {
			ret = new WebMapLoadResult<V>(loadTask.compute(),
					loadTask.getCredentials());
		} catch (ExecutionException e) {
		} catch (InterruptedException e) {
		} catch (InterruptedIOException e) {
		} catch (Exception e) {
			// The interruption-related catches above return null without reporting, and other
			// failures are also dropped once the thread has been interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				if (loadListener != null)
					ret = onLoadError(e);
				else if (webMap == null) // init map
					mapView.handleInitError(e);
			}
		}
		return ret;
	}

	static class WebMapLoadResult<V> {
		V value;
		UserCredentials credentials;

		WebMapLoadResult(V value, UserCredentials credentials) {
			this.value = value;
			this.credentials = credentials;
		}
	}
}
