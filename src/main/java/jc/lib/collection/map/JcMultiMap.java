package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Map of keys to several values each. Iterates over the value collections.
 */
public class JcMultiMap<K, V> implements Iterable<Collection<V>> {

	private final Map<K, ArrayList<V>> mMap;

	/**
	 * Keys stay in the order of their first put.
	 */
	public JcMultiMap() {
		this(false);
	}

	/**
	 * @param pSortedKeys
	 *            true keeps the keys (which must be comparable) in their natural order, a null key
	 *            first; false keeps them in the order of their first put
	 */
	@SuppressWarnings("unchecked")
	public JcMultiMap(boolean pSortedKeys) {
		mMap = pSortedKeys ? new TreeMap<>(Comparator.nullsFirst((Comparator<K>) Comparator.naturalOrder())) : new LinkedHashMap<>();
	}

	public void put(K pKey, V pValue) {
		mMap.computeIfAbsent(pKey, k -> new ArrayList<>()).add(pValue);
	}

	/**
	 * Adds the value only if the key does not hold an equal one yet.
	 */
	public void putUnique(K pKey, V pValue) {
		final ArrayList<V> values = mMap.computeIfAbsent(pKey, k -> new ArrayList<>());
		if (!values.contains(pValue)) values.add(pValue);
	}

	/**
	 * @return the values of the key, or null for a key that was never put
	 */
	public Collection<V> getValues(K pKey) {
		return mMap.get(pKey);
	}

	/**
	 * @return the number of keys
	 */
	public int size() {
		return mMap.size();
	}

	/**
	 * @return the number of values under all keys
	 */
	public int getItemCount() {
		int count = 0;
		for (final ArrayList<V> values : mMap.values()) {
			count += values.size();
		}
		return count;
	}

	public Set<K> getAllKeys() {
		return mMap.keySet();
	}

	@Override
	public Iterator<Collection<V>> iterator() {
		return new ArrayList<Collection<V>>(mMap.values()).iterator();
	}

}
