/*
 * Builds the module's distributed wrappers from a Hazelcast instance injected through the setter,
 * which must be called before any create method. Maps, lists and sets are looked up by name on the
 * instance, while locks and atomic longs come from its CP subsystem. Each call creates a new
 * wrapper, but the same name yields the same cluster data. Destroy relies on the wrapper extending
 * AbstractDistributedCollection and destroys the shared Hazelcast object.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.IList;
import com.hazelcast.collection.ISet;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.cp.CPSubsystem;
import com.hazelcast.map.IMap;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedAtomicLong;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollection;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollectionFactory;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedList;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedLock;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedMap;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedSet;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.map.DistributedMapImpl;

import java.io.Serializable;

public class DistributedCollectionFactoryImpl implements DistributedCollectionFactory {
    /**
     * Null until setHazelcastInstance runs, so any create call before then throws
     * NullPointerException.
     */
    private HazelcastInstance hazelcastInstance;

    public void setHazelcastInstance(HazelcastInstance hazelcastInstance) {
        this.hazelcastInstance = hazelcastInstance;
    }

    @Override
    public <K extends Serializable, V extends Serializable> DistributedMap<K,V> createMap(String name) {
        // getMap returns the existing map for this name or creates it, so two wrappers with one
        // name see the same entries.
        IMap<K,V> hzMap = hazelcastInstance.getMap(name);
        return new DistributedMapImpl<>(hzMap);
    }

    @Override
    public <V extends Serializable> DistributedList<V> createList(String name) {
        IList<V> hzList = hazelcastInstance.getList(name);
        // Each new wrapper adds another item listener to the cluster list, so calling createList
        // twice for one name registers two.
        return new DistributedListImpl<>(hzList);
    }

    @Override
    public <V extends Serializable> DistributedSet<V> createSet(String name) {
        ISet<V> hzSet = hazelcastInstance.getSet(name);
        return new DistributedSetImpl<>(hzSet);
    }

    @Override
    public DistributedLock createLock(String name) {
        // Locks and counters come from the CP subsystem, which keeps them consistent across
        // members instead of storing them in the partitioned store used for maps, lists and sets.
        CPSubsystem cpSubsystem = hazelcastInstance.getCPSubsystem();
        return new DistributedLockImpl(cpSubsystem.getLock(name));
    }

    /**
     * Works only for wrappers that extend AbstractDistributedCollection; any other implementation
     * fails with ClassCastException. Destroying removes the data for every member that uses the
     * name.
     */
    @Override
    public void destroy(DistributedCollection<?> collection) {
        ((AbstractDistributedCollection)collection).destroy();
    }

    /**
     * The map wrapper must also extend AbstractDistributedCollection for this cast to succeed.
     */
    @Override
    public void destroy(DistributedMap<?, ?> map) {
        ((AbstractDistributedCollection)map).destroy();
    }

    @Override
    public DistributedAtomicLong createAtomicLong(String name) {
        CPSubsystem cpSubsystem = hazelcastInstance.getCPSubsystem();
        return new DistributedAtomicLongImpl(cpSubsystem.getAtomicLong(name));
    }
}
