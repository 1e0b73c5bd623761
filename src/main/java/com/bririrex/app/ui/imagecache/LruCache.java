package com.bririrex.app.ui.imagecache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values. Each time
 * a value is accessed, it is moved to the head of a queue. When a value is
 * added to a full cache, the value at the end of that queue is evicted and may
 * become eligible for garbage collection.
 * 
 * <p>
 * Evicted bitmaps are recycled unless their key was passed to
 * {@link #retainKeys}. Override {@link #entryRemoved} to change this.
 * 
 * <p>
 * If a cache miss should be computed on demand for the corresponding keys,
 * override {@link #create}. This simplifies the calling code, allowing it to
 * assume a value will always be returned, even when there's a cache miss.
 * 
 * <p>
 * By default, the cache size is measured in the number of entries. Override
 * {@link #sizeOf} to size the cache in different units.
 * 
 * <p>
 * This class is thread-safe.
 * 
 * <p>
 * This class does not allow null to be used as a key or value. A return value
 * of null from {@link #get} or {@link #put} is unambiguous: the key was not in
 * the cache.
 * 
 * @param <K>
 *            the type of key maintained by this cache
 * @param <V>
 *            the type of value maintained by this cache
 */
public class LruCache<K, V> {
	private final LinkedHashMap<K, V> map;

	/** Size of this cache in units. Not necessarily the number of elements. */
	private int size;
	private int maxSize;

	private int putCount;
	private int createCount;
	private int evictionCount;
	private int hitCount;
	private int missCount;
	
	private List<K> retainedKeys; // 淘汰时不回收其bitmap的key

	/**
	 * @param maxSize
	 *            for caches that do not override {@link #sizeOf}, this is the
	 *            maximum number of entries in the cache. For all other caches,
	 *            this is the maximum sum of the sizes of the entries in this
	 *            cache.
	 */
	public LruCache(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		this.maxSize = maxSize;
		// true:marking every access. Used by maps to implement LRU (<i>least
		// recently used</i>)
		this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
		
		// retainKeys replaces this list as a whole. Checks against it are linear in its length.
		retainedKeys = new ArrayList<K>();
	}

	/**
	 * Returns the size of the entry for {@code key} and {@code value} in
	 * user-defined units. The default implementation returns 1 so that size is
	 * the number of entries and max size is the maximum number of entries.
	 * 
	 * <p>
	 * An entry's size must not change while it is in the cache.
	 */
	protected int sizeOf(K key, V value) {
		return 1;
	}

	/**
	 * Returns the value for {@code key} if it exists in the cache or can be
	 * created by {@code #create}. If a value was returned, it is moved to the
	 * head of the queue. This returns null if a value is not cached and cannot
	 * be created.
	 */
	public final V get(K key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}

		V mapValue;
		synchronized (this) {
			// With access order, a hit also moves the entry to the most recently used end.
			mapValue = map.get(key);
			if (mapValue != null) {
				hitCount++;
				return mapValue;
			}
			missCount++;
		}

		/*
		 * Attempt to create a value. This may take a long time, and the map may
		 * be different when create() returns. If a conflicting value was added
		 * to the map while create() was working, we leave that value in the map
		 * and pass the created value to entryRemoved().
		 */

		V createdValue = create(key);
		// The default create returns null, so for these caches every miss returns here.
		if (createdValue == null) {
			return null;
		}

		synchronized (this) {
			createCount++;
			// If another thread filled the key while create ran, the earlier value is put back and
			// the created one goes to entryRemoved.
			mapValue = map.put(key, createdValue);

			if (mapValue != null) {
				// There was a conflict so undo that last put
				map.put(key, mapValue);
			} else {
				size += safeSizeOf(key, createdValue);
			}
		}

		if (mapValue != null) {
			entryRemoved(false, key, createdValue, mapValue);
			return mapValue;
		} else {
			trimToSize(maxSize);
			return createdValue;
		}
	}

	/**
	 * Caches {@code value} for {@code key}. The value is moved to the head of
	 * the queue.
	 * 
	 * @return the previous value mapped by {@code key}.
	 */
	public final V put(K key, V value) {
		if (key == null || value == null) {
			throw new NullPointerException("key == null || value == null");
		}

		V previous;
		synchronized (this) {
			putCount++;
			// The new size is added before the put and the previous size is taken off after it.
			// Replacing a 4 MB bitmap with a 1 MB one lowers size by 3 MB.
			size += safeSizeOf(key, value);
			previous = map.put(key, value);
			if (previous != null) {
				size -= safeSizeOf(key, previous);
			}
		}

		if (previous != null) {
			// Replacement passes evicted=false, so the replaced bitmap is not recycled.
			entryRemoved(false, key, previous, value);
		}

		trimToSize(maxSize);
		return previous;
	}

	/**
	 * @param maxSize
	 *            the maximum size of the cache before returning. May be -1 to
	 *            evict even 0-sized elements.
	 */
	private void trimToSize(int maxSize) {
		while (true) {
			K key;
			V value;
			synchronized (this) {
				// A negative size, or a nonzero size with an empty map, means sizeOf results
				// changed while cached. The loop stops here instead of running forever.
				if (size < 0 || (map.isEmpty() && size != 0)) {
					break;
				}

				// Eviction happens only while size is strictly above the limit. With -1, every
				// entry goes, including zero-sized ones.
				if (size <= maxSize || map.isEmpty()) {
					break;
				}

				// The head of the access-ordered map is the least recently used entry.
				Map.Entry<K, V> toEvict = map.entrySet().iterator().next();
				key = toEvict.getKey();
				value = toEvict.getValue();
				map.remove(key);
				size -= safeSizeOf(key, value);
				evictionCount++;
			}
			// Called outside the lock so that recycling does not block other threads using the
			// cache.
			entryRemoved(true, key, value, null);
		}
	}

	/**
	 * Called for entries that have been evicted or replaced. This method is
	 * invoked when a value is evicted to make space, or replaced by a call to
	 * {@link #put}. Evicted bitmaps are recycled unless their key is one of
	 * the retained keys.
	 * 
	 * <p>
	 * The method is called without synchronization: other threads may access
	 * the cache while this method is executing.
	 * 
	 * @param evicted
	 *            true if the entry is being removed to make space, false if the
	 *            removal was caused by a {@link #put}.
	 * @param newValue
	 *            the new value for {@code key}, if it exists. If non-null, this
	 *            removal was caused by a {@link #put}. Otherwise it was caused
	 *            by an eviction.
	 */
	@SuppressWarnings("unchecked")
	protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
		// Only evictions recycle; replaced and conflicting values are left alone. A recycled
		// bitmap still held by a view can no longer be drawn.
		if (evicted && oldValue instanceof Bitmap) {
			synchronized (this) {
				// The check runs under the lock because retainKeys clears and refills the list.
				if (!retainedKeys.contains(key)) {
					((Bitmap) oldValue).recycle();
					Log.v("", "release bitmap key: " + key.toString());
				}
			}
			
		}
	}

	/**
	 * Called after a cache miss to compute a value for the corresponding key.
	 * Returns the computed value or null if no value can be computed. The
	 * default implementation returns null.
	 * 
	 * <p>
	 * The method is called without synchronization: other threads may access
	 * the cache while this method is executing.
	 * 
	 * <p>
	 * If a value for {@code key} exists in the cache when this method returns,
	 * the created value will be passed to {@link #entryRemoved} and
	 * discarded. This can occur when multiple threads request the same key at
	 * the same time (causing multiple values to be created), or when one thread
	 * calls {@link #put} while another is creating a value for the same key.
	 */
	protected V create(K key) {
		return null;
	}

	private int safeSizeOf(K key, V value) {
		int result = sizeOf(key, value);
		// A negative size would make size run backwards, so it is rejected.
		if (result < 0) {
			throw new IllegalStateException("Negative size:" + key + "="
					+ value);
		}
		return result;
	}

	public final void evictAll() {
		// Every bitmap whose key is not retained is recycled.
		trimToSize(-1); // -1 will evict 0-sized elements
	}

	 // 设置淘汰时不回收其bitmap的key
	 public synchronized void retainKeys(List<K> keys) {
		 // This replaces the retained keys rather than adding to them; an empty list retains
		 // nothing.
		 retainedKeys.clear();
		 retainedKeys.addAll(keys);
	 }

	@Override
	public final synchronized String toString() {
		int accesses = hitCount + missCount;
		// Integer percent: 2 hits in 3 accesses gives 66.
		int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
		return String.format(
				"LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", maxSize,
				hitCount, missCount, hitPercent);
	}
}
