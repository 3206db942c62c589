/*
 * Map of serializable keys and values that adds change-listener registration, a lockAndGet and
 * putAndUnlock pair, and a remove narrowed to the key type.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Serializable;
import java.util.Map;

public interface DistributedMap<K extends Serializable, V extends Serializable> extends Map<K,V> {
    void register(MapChangeListener<K, V> listener);
    void unregister(MapChangeListener<K, V> listener);

    V lockAndGet(K key);
    V putAndUnlock(K key, V value);
    V remove(K key);
}
