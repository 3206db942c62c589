/*
 * Adapts a Hazelcast IMap to the platform's DistributedMap by passing each Map call straight to
 * the cluster map, and adds per-key locking on top. One MapListenerSupport is attached to the IMap
 * when the map is built, so listeners added through register see changes made on any member.
 * lockAndGet and putAndUnlock work as a pair: the first takes the key's lock and reads the value,
 * and the second writes a value and releases that lock.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl.map;

import com.hazelcast.map.IMap;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedMap;
import com.pb.spectrum.platform.server.common.collections.distributed.MapChangeListener;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.AbstractDistributedCollection;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of a DistributedMap.
 *
 */
public class DistributedMapImpl<K extends Serializable, V extends Serializable> extends AbstractDistributedCollection  implements DistributedMap<K,V> {
    /**
     * Created once and attached in the constructor, so register and unregister only edit its
     * listener list and never touch Hazelcast again.
     */
    private MapListenerSupport<K,V> listenerSupport = new MapListenerSupport<K,V>();
    private IMap<K,V> hzMap;
    /**
     * Lock wait for lockAndGet in milliseconds: 30 * 1000 = 30000, which is 30 seconds.
     */
    private static Integer IMAP_GET_TIME_OUT=30*1000;

    /**
     * The entry listener is added with includeValue set to true, so the events it receives carry
     * old and new values.
     */
    public DistributedMapImpl(IMap<K,V> hzMap) {
        super(hzMap);

        this.hzMap = hzMap;

        // Register listener support
        this.hzMap.addEntryListener(listenerSupport, true);
    }

    @Override
    public int size() {
        return hzMap.size();
    }

    @Override
    public boolean isEmpty() {
        return hzMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return hzMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return hzMap.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return hzMap.get(key);
    }

    @Override
    public V put(K key, V value) {
        return hzMap.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return hzMap.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        hzMap.putAll(m);
    }

    @Override
    public void clear() {
        hzMap.clear();
    }

    @Override
    public Set<K> keySet() {
        return hzMap.keySet();
    }

    @Override
    public Collection<V> values() {
        return hzMap.values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return hzMap.entrySet();
    }

    @Override
    public void register(MapChangeListener listener) {
        listenerSupport.addListener(listener);
    }

    @Override
    public void unregister(MapChangeListener listener) {
        listenerSupport.removeListener(listener);
    }

    /**
     * The map is cleared before super.destroy runs, because the map must still be usable for its
     * content to be removed.
     */
    @Override
    protected void destroy() {
        // We destroy the map content to free some space
        clear();

        // THEN we destroy the collection
        super.destroy();
    }

    /**
     * This method only unlocks, so the caller must already hold the key's lock, normally from
     * lockAndGet. The finally block releases the lock even if put throws.
     */
    @Override
    public V putAndUnlock(K key, V value) {
        try {
            return hzMap.put(key,value);
        } finally {
            hzMap.unlock(key);
        }
    }

    /**
     * This waits for the lock with no time limit, so the removal cannot slip between another
     * caller's lockAndGet and putAndUnlock.
     */
    @Override
    public V remove(K key) {

        try {
            hzMap.lock(key);

            return hzMap.remove(key);
        } finally {
            hzMap.unlock(key);
        }

    }

    /**
     * On success the key stays locked after the method returns, and the caller must release it
     * later, for example through putAndUnlock.
     */
    private V tryLockAndGet(K key, long time) {

        try {

            boolean lockObtained = hzMap.tryLock(key, time, TimeUnit.MILLISECONDS);
            // A timeout throws IllegalStateException, so a caller never gets a value without
            // holding the lock.
            if (!lockObtained)
                throw new IllegalStateException("Unable to lock key : " + key);

            return hzMap.get(key);

        } catch (InterruptedException e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    @Override
    public V lockAndGet(K key) {

        return tryLockAndGet(key,IMAP_GET_TIME_OUT);

    }

}
