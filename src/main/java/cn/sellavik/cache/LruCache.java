/*
 * Bounded map that evicts the least recently used entry; every method locks the cache.
 */
package cn.sellavik.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most maxEntries entries; the least recently used one goes first. */
public class LruCache<K, V> {
	private final LinkedHashMap<K, V> map;

	public LruCache(final int maxEntries) {
		// Access order means a get reorders entries too, so get is locked as well; with max 2,
		// putting a and b, getting a, then putting c drops b.
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxEntries;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}

	public synchronized V remove(K key) {
		return map.remove(key);
	}

	public synchronized void clear() {
		map.clear();
	}
}
