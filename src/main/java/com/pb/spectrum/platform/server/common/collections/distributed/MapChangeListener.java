/*
 * Callback that receives change events for a distributed map it is registered on.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

public interface MapChangeListener<K,V> {
    void mapChanged(MapChangeEvent<K, V> event);
}
