/*
 * Creates named distributed maps, lists, sets, locks and atomic counters, and destroys collection
 * and map wrappers.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Serializable;

public interface DistributedCollectionFactory {
    <K extends Serializable, V extends Serializable> DistributedMap<K,V> createMap(String name);
    <V extends Serializable> DistributedList<V> createList(String name);
    <V extends Serializable> DistributedSet<V> createSet(String name);
    DistributedLock createLock(String name);
    DistributedAtomicLong createAtomicLong(String name);

    /**
     * Destroying releases the shared structure behind the wrapper, not just the local handle.
     */
    void destroy(DistributedCollection<?> collection);
    void destroy(DistributedMap<?, ?> map);
}
