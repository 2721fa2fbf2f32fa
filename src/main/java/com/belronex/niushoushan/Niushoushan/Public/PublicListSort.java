/*
 * Sorts lists of a bean type by property values read through reflection. Each add call turns a
 * property name into a getX method, or an isX method if there is no getter, and records its
 * direction. sortList copies the input and compares elements key by key in the order the keys were
 * added, moving to the next key only on a tie.
 */
package com.belronex.niushoushan.Niushoushan.Public;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按多个属性（通过getter取值）对列表排序：先加的条件优先，每个条件可升序或降序。
 */
public class PublicListSort<T> {
	private final Class<T> clazz;
	private final List<Method> getters = new ArrayList<Method>();
	private final List<Boolean> ascending = new ArrayList<Boolean>();

	public PublicListSort(Class<T> clazz) {
		this.clazz = clazz;
	}

	public void addAsc(String field) throws NoSuchMethodException {
		add(field, true);
	}

	public void addDesc(String field) throws NoSuchMethodException {
		add(field, false);
	}

	private void add(String field, boolean asc) throws NoSuchMethodException {
		// Only the first letter is capitalized, so plateNo becomes getPlateNo or isPlateNo.
		String name = Character.toUpperCase(field.charAt(0)) + field.substring(1);
		Method m;
		try {
			m = clazz.getMethod("get" + name);
		} catch (NoSuchMethodException e) {
			m = clazz.getMethod("is" + name);
		}
		getters.add(m);
		ascending.add(asc);
	}

	/** 返回排好序的新列表 */
	public List<T> sortList(List<T> list) {
		List<T> result = new ArrayList<T>(list);
		Collections.sort(result, new Comparator<T>() {
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public int compare(T a, T b) {
				for (int i = 0; i < getters.size(); i++) {
					try {
						Comparable va = (Comparable) getters.get(i).invoke(a);
						Comparable vb = (Comparable) getters.get(i).invoke(b);
						// A null value sorts before any other value when ascending and after it
						// when descending; two nulls tie and the next key decides.
						int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
						if (c != 0) {
							return ascending.get(i) ? c : -c;
						}
					} catch (Exception e) {
						// A reflection failure or a value that is not Comparable aborts the whole
						// sort with a RuntimeException.
						throw new RuntimeException(e);
					}
				}
				return 0;
			}
		});
		return result;
	}
}
