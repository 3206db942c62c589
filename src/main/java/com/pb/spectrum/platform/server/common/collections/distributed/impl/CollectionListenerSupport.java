/*
 * Bridges Hazelcast item events to the module's listener interface. Each itemAdded or itemRemoved
 * callback is wrapped in an ADD or DELETE CollectionChangeEvent that carries the item, and that
 * event is passed to every listener in registration order.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.ItemEvent;
import com.hazelcast.collection.ItemListener;
import com.pb.spectrum.platform.server.common.collections.distributed.CollectionChangeEvent;
import com.pb.spectrum.platform.server.common.collections.distributed.CollectionChangeListener;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectionListenerSupport<V extends Serializable> implements ItemListener<V> {
    /**
     * Copy-on-write, so listeners can be added or removed while Hazelcast threads are dispatching.
     * A listener added twice is called twice, and one remove drops only one copy.
     */
    private List<CollectionChangeListener<V>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(CollectionChangeListener<V> listener) {
        listeners.add(listener);
    }

    public void removeListener(CollectionChangeListener<V> listener) {
        listeners.remove(listener);
    }

    @Override
    public void itemAdded(ItemEvent<V> item) {
        CollectionChangeEvent<V> event = new CollectionChangeEvent<>(CollectionChangeEvent.Type.ADD, item.getItem());
        dispatchEvent(event);
    }

    @Override
    public void itemRemoved(ItemEvent<V> item) {
        CollectionChangeEvent<V> event = new CollectionChangeEvent<>(CollectionChangeEvent.Type.DELETE, item.getItem());
        dispatchEvent(event);
    }

    private void dispatchEvent(CollectionChangeEvent<V> event) {
        // Iterates a snapshot; an exception from one listener stops the remaining ones and
        // propagates to the caller, which is Hazelcast's event thread.
        listeners.forEach(l -> l.collectionChanged(event));
    }
}
