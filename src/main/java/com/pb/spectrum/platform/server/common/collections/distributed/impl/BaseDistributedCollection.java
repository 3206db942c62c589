/*
 * Adapts a Hazelcast ICollection to DistributedCollection: every Collection method forwards to the
 * cluster collection, and add and remove events from the cluster become change events for locally
 * registered listeners. The constructor hooks one listener-support object onto the Hazelcast
 * collection, so register and unregister only change the local listener list and never touch the
 * cluster. Subclasses pass their specific IList or ISet, which is also the object the factory
 * destroys.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.ICollection;
import com.pb.spectrum.platform.server.common.collections.distributed.CollectionChangeListener;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollection;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public abstract class BaseDistributedCollection<V extends Serializable> extends AbstractDistributedCollection implements DistributedCollection<V> {
    /**
     * One support object per wrapper; it is the only item listener this wrapper adds, and it fans
     * each event out to the registered listeners.
     */
    private CollectionListenerSupport<V> listenerSupport = new CollectionListenerSupport<>();
    private ICollection<V> hzCollection;

    protected BaseDistributedCollection(ICollection<V> obj) {
        super(obj);
        this.hzCollection = obj;
        // The true flag asks Hazelcast to include the item in each event, which
        // CollectionListenerSupport needs to fill the event value. No method here removes this
        // registration.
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

    @Override
    public int size() {
        return hzCollection.size();
    }

    @Override
    public boolean isEmpty() {
        return hzCollection.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return hzCollection.contains(o);
    }

    /**
     * Iteration, size and bulk operations are served by the cluster collection, so their results
     * reflect changes made by other members.
     */
    @Override
    public Iterator<V> iterator() {
        return hzCollection.iterator();
    }

    @Override
    public Object[] toArray() {
        return hzCollection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return hzCollection.toArray(a);
    }

    /**
     * Listeners are not called here directly; they learn of this add only when Hazelcast delivers
     * the item event, which can happen on another thread.
     */
    @Override
    public boolean add(V v) {
        return hzCollection.add(v);
    }

    @Override
    public boolean remove(Object o) {
        return hzCollection.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return hzCollection.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends V> c) {
        return hzCollection.addAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return hzCollection.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return hzCollection.retainAll(c);
    }

    @Override
    public void clear() {
        hzCollection.clear();
    }
}
