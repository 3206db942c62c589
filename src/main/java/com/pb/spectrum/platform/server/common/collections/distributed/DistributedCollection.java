/*
 * Standard Java collection of serializable items that also lets callers register and unregister
 * listeners for add and delete events.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Serializable;
import java.util.Collection;

public interface DistributedCollection<V extends Serializable> extends Collection<V> {
    void register(CollectionChangeListener<V> listener);
    void unregister(CollectionChangeListener<V> listener);
}
