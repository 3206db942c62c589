/*
 * Only hands the ISet to the base class, so set rules come from the ISet itself: a second add of
 * "x" returns false and raises no event.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.collection.ISet;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedSet;

import java.io.Serializable;

/**
 * DistributedSet over a Hazelcast ISet; every Collection method is handed on by the base class.
 */
public class DistributedSetImpl<V extends Serializable> extends BaseDistributedCollection<V> implements DistributedSet<V> {

    public DistributedSetImpl(ISet<V> hzSet) {
        super(hzSet);
    }
}
