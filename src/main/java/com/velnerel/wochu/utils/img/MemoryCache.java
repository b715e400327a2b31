/*
 * Keeps bitmaps by string key through weak references in a concurrent map, so the garbage
 * collector can reclaim them, after which get returns null. put keeps an existing live entry and
 * replaces one whose bitmap has been collected.
 */
package com.velnerel.wochu.utils.img;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
	private static final String TAG = MemoryCache.class.getSimpleName();
	private Map<String, WeakReference<Bitmap>> cache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
	private long size = 0;// current allocated size
	private long limit = 1000000;// max memory in bytes

	public MemoryCache() {

		// use 10% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 10);
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
	}

	public Bitmap get(String key) {
		try {
			// A null key or an absent key returns null rather than touching the map further.
			if (key == null || !cache.containsKey(key)) {
				return null;
			}
			WeakReference<Bitmap> weakReference = cache.get(key);
			if (weakReference == null)
				return null;
			Bitmap bitmap = weakReference.get();
			return bitmap;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void put(String key, Bitmap bitmap) {
		try {
			// Is bitmap already cached
			boolean cacheContainBitmap = false;
			// When the key is present but its bitmap has been collected, the entry is overwritten.
			// A live entry is kept, so a second put with a different bitmap is ignored.
			if (cache.containsKey(key)
					&& cache.get(key).get() != null) {
				cacheContainBitmap = true;
			}
			if (!cacheContainBitmap) {
				cache.put(key, new WeakReference<Bitmap>(bitmap));
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public void clear() {
		try {
			cache.clear();
			size = 0;
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get bitmap size
	 */
	long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// For example, a 100x50 bitmap with 400 row bytes gives 400 * 50 = 20000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
