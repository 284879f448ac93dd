/*
 * Keeps objects under string ids in a lazily created, process-wide singleton for passing data
 * between components; values are held weakly, so retrieve returns null once the object has been
 * garbage-collected.
 */
package com.master.familytree.media.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据的持有者,传递数据时用
 */
public class DataHolder {
	Map<String, WeakReference<Object>> data = new HashMap<>();

	private static volatile DataHolder instance;
	public static DataHolder getInstance() {
		if (instance == null) {
			synchronized (DataHolder.class) {
				if (instance == null) {
					instance = new DataHolder();
				}
			}
		}
		return instance;
	}

	public void save(String id, Object object) {
		data.put(id, new WeakReference<>(object));
	}

	public Object retrieve(String id) {
		WeakReference<Object> reference = data.get(id);
		return reference == null ? null : reference.get();
	}

	public void clear() {
		data.clear();
		data = null;
		// Resetting instance makes the next getInstance call build a fresh holder with a new map.
		instance = null;
	}
}
