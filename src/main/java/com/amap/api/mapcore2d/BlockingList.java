/*
 * Blocking hand-off queue. addItems appends items, or replaces them, under the object lock and
 * releases one semaphore permit when the list is non-empty. take waits for a permit and then
 * removes up to count items from the head. takeItems releases a further permit while items remain,
 * so waiting takers wake one after another. stop marks the list closed and releases permits so
 * that blocked takers return null.
 */
package com.amap.api.mapcore2d;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

class BlockingList<T> {
	protected LinkedList<T> items = new LinkedList<T>();
	/**
	 * Starts with no permits, so take blocks until an addItems call leaves the list non-empty.
	 */
	protected final Semaphore semaphore = new Semaphore(0, false);
	protected boolean open = true;
	
	public void stop() {
	    open = false;
	    // Wakes up to 100 threads blocked in take; each one sees open as false and returns null.
	    semaphore.release(100);
	}

	public void addItems(List<T> list, boolean clearFirst) {
		synchronized (this) {
			if (items == null) {
				return;
			}
			
	        if (clearFirst) {
	            items.clear();
	        }
	        
			if (list != null) {
				items.addAll(list);
			}
				
			notifyAvailable();
		}
	}
	
	protected void notifyAvailable() {
        // One permit is released per call, however many items were added.
        if (items != null && (open && items.size() != 0)) {
        	semaphore.release();
        }
	}
	
	/**
	 * Does not drain permits. A later take can still use a leftover permit and return an
	 * empty list.
	 */
	public void clear() {
		synchronized (this) {
			if(items!=null){
				items.clear();	
			}	
		}
	}

	public ArrayList<T> take(final int count, boolean flag) {
		ArrayList<T> result = null;
		if (items == null) {
			return result;
		}
			 
		try {
			// On interrupt, the flag is restored and take returns null without removing items.
			semaphore.acquire();
		} catch (InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			return result;
		}

		try {
			if (open) {
				result = takeItems(count, flag);
			}
		} catch (Exception exception) {

		}

		return result;
	}
	
	protected ArrayList<T> takeItems(int count, boolean flag) {
		synchronized (this) {
			if (items == null) {
				return null;
			} else {
				int size = items.size();

				// Example: with count 5 and 3 queued items, all 3 are returned. With none queued,
				// because a leftover permit was taken, the result is an empty list.
				if (count > size) {
					count = size;
				}

				ArrayList<T> result = new ArrayList<T>(count);

				for (int j = 0; j < count; j++) {
					T t = items.get(0);
					result.add(t);
					items.removeFirst();
				}
				
				// If items are left after removal, this passes a permit on, so the next taker
				// proceeds without a new addItems.
				notifyAvailable();

				return result;
			}
		}
	}
}
