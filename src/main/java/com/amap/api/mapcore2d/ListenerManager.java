/*
 * Keeps one process-wide listener list. notifyListeners calls onNotify on each listener in
 * registration order while holding the lock, so addListener and removeListener from other threads
 * wait until notification ends. Null listeners are ignored and duplicates are kept.
 */
package com.amap.api.mapcore2d;

import java.util.ArrayList;

class ListenerManager {

	private ArrayList<Listener> listeners = new ArrayList<Listener>();

	private static ListenerManager instance = new ListenerManager();

	static public interface Listener {
		public void onNotify();
	}

	static public ListenerManager getInstance() {
		return instance;
	}

	public void notifyListeners() {
		synchronized (this) {
			for (Listener listener : listeners) {
				if (listener != null) {
					listener.onNotify();
				}
			}
		}
	}

	public void addListener(Listener listener) {
		synchronized (this) {
			if (listener != null) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(Listener listener) {
		synchronized (this) {
			if (listener != null) {
				listeners.remove(listener);
			}
		}
	}
}
