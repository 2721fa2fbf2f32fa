/*
 * Implements List by running every call on a private LinkedList while holding this object's
 * monitor, so single calls from different threads never interleave. Iterators and subList views
 * are created under the lock but used outside it, so callers walking them must hold synchronized
 * on the list themselves; otherwise the LinkedList's fail-fast iterators may throw
 * ConcurrentModificationException. Unlike LinkedList, get logs a bad index and returns null
 * instead of throwing.
 */
package com.amap.api.mapcore2d;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

class SyncList<T> implements List<T> {
	private LinkedList<T> items = new LinkedList<T>();

	/**
	 * The lock is reentrant, so this behaves exactly like add.
	 */
	public void appendItem(T item) {
		synchronized (this) {
			add(item);
		}
	}

	@Override
	public void add(int index, T element) {
		synchronized (this) {
			items.add(index, element);
		}
	}

	@Override
	public boolean add(T element) {
		synchronized (this) {
			return items.add(element);
		}
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		synchronized (this) {
			return items.addAll(collection);
		}
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		synchronized (this) {
			return items.addAll(index, collection);
		}
	}

	@Override
	public void clear() {
		synchronized (this) {
			items.clear();
		}
	}

	@Override
	public boolean contains(Object object) {
		synchronized (this) {
			return items.contains(object);
		}
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		synchronized (this) {
			return items.containsAll(collection);
		}
	}

	@Override
	public T get(int index) {
		synchronized (this) {
			T t = null;
			try {
				t = items.get(index);
			} catch (Exception e) {
				ErrorLogger.log(e, "SyncList", "get");
			}
			return t;
		}
	}

	@Override
	public int indexOf(Object object) {
		synchronized (this) {
			return items.indexOf(object);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (this) {
			return items.isEmpty();
		}
	}

	@Override
	public Iterator<T> iterator() {
		synchronized (this) {
			// Returns a live iterator over the inner list, not a copy.
			return items.listIterator();
		}
	}

	@Override
	public int lastIndexOf(Object object) {
		synchronized (this) {
			return items.lastIndexOf(object);
		}
	}

	@Override
	public ListIterator<T> listIterator() {
		synchronized (this) {
			return items.listIterator();
		}
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		synchronized (this) {
			return items.listIterator(index);
		}
	}

	@Override
	public T remove(int index) {
		synchronized (this) {
			return items.remove(index);
		}
	}

	@Override
	public boolean remove(Object object) {
		synchronized (this) {
			return items.remove(object);
		}
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		synchronized (this) {
			return items.removeAll(collection);
		}
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		synchronized (this) {
			return items.retainAll(collection);
		}
	}

	@Override
	public T set(int index, T element) {
		synchronized (this) {
			return items.set(index, element);
		}
	}

	@Override
	public int size() {
		synchronized (this) {
			return items.size();
		}
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		synchronized (this) {
			// The view is backed by the inner list and is not guarded by this lock.
			return items.subList(fromIndex, toIndex);
		}
	}

	@Override
	public Object[] toArray() {
		synchronized (this) {
			return items.toArray();
		}
	}

	@Override
	public <V> V[] toArray(V[] array) {
		synchronized (this) {
			return items.toArray(array);
		}
	}
}
