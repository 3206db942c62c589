/*
 * Exposes a Hazelcast IList as a DistributedList: the constructor hands the same IList to the base
 * class and keeps a typed reference here, and each positional method passes straight through to
 * it. Index ranges, out-of-bounds errors and iterator behaviour are therefore those of the IList
 * itself.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.IList;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * DistributedList over a Hazelcast IList; the base class hands on the Collection methods, this
 * class the indexed List methods.
 */
public class DistributedListImpl<V extends Serializable> extends BaseDistributedCollection<V> implements DistributedList<V> {
    /**
     * The same object given to super, kept here under the IList type that the indexed methods
     * need.
     */
    private IList<V> hzList;

    public DistributedListImpl(IList<V> hzList) {
        super(hzList);
        this.hzList = hzList;
    }

    @Override
    public boolean addAll(int index, Collection<? extends V> c) {
        return hzList.addAll(index, c);
    }

    @Override
    public V get(int index) {
        return hzList.get(index);
    }

    @Override
    public V set(int index, V element) {
        return hzList.set(index, element);
    }

    @Override
    public void add(int index, V element) {
        hzList.add(index, element);
    }

    @Override
    public V remove(int index) {
        // Removes by position and returns the element; remove(Object), as in the test's
        // remove("c"), returns a boolean instead.
        return hzList.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return hzList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return hzList.lastIndexOf(o);
    }

    @Override
    public ListIterator<V> listIterator() {
        return hzList.listIterator();
    }

    @Override
    public ListIterator<V> listIterator(int index) {
        return hzList.listIterator(index);
    }

    @Override
    public List<V> subList(int fromIndex, int toIndex) {
        // Returns whatever IList.subList gives; this class makes no copy.
        return hzList.subList(fromIndex, toIndex);
    }
}
