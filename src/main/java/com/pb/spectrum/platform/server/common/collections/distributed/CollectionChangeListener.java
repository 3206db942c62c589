/*
 * Callback that receives the add and delete events raised by a distributed collection it is
 * registered with.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

public interface CollectionChangeListener<V> {
    void collectionChanged(CollectionChangeEvent<V> event);
}
