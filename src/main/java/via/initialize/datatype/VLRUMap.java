/*
 * A bounded map kept in access order: each get or put moves the entry to the end, and an insertion
 * that pushes the size past maxSize drops the least recently used entry.
 */
package via.initialize.datatype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local front of a {@link VMap}: keeps the most recently used entries, at most maxSize.
 */
public class VLRUMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public VLRUMap(int maxSize) {
        // The true flag selects access order. With maxSize 3, adding a fourth key removes
        // whichever key was touched least recently.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

    /**
     * get is synchronized as well, because in access order a read relinks the entry.
     */
    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized void putAll(Map<? extends K, ? extends V> m) {
        super.putAll(m);
    }

    @Override
    public synchronized V putIfAbsent(K key, V value) {
        return super.putIfAbsent(key, value);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
