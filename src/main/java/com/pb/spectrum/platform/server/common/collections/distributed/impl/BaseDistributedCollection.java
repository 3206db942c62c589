package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.ICollection;
import com.pb.spectrum.platform.server.common.collections.distributed.CollectionChangeListener;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollection;

import java.io.Serializable;

/**
 * Bridges Hazelcast item events to this package's collection listeners.
 */
public abstract class BaseDistributedCollection<V extends Serializable> extends AbstractDistributedCollection implements DistributedCollection<V> {
    private CollectionListenerSupport<V> listenerSupport = new CollectionListenerSupport<>();

    protected BaseDistributedCollection(ICollection<V> obj) {
        super(obj);
        // true asks Hazelcast to include the item in each event, so getItem() returns the value
        // rather than null.
        obj.addItemListener(listenerSupport, true);
    }

    @Override
    public void register(CollectionChangeListener<V> listener) {
        listenerSupport.addListener(listener);
    }

    @Override
    public void unregister(CollectionChangeListener<V> listener) {
        listenerSupport.removeListener(listener);
    }
}
