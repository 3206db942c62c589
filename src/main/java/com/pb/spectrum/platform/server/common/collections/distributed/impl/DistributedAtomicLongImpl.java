/*
 * Adapts a CP-subsystem IAtomicLong to the DistributedAtomicLong interface by passing each call on
 * unchanged, so every read and update acts on one value held by the cluster. Two wrappers built
 * for the same name share that value, as the tests show when a write through one is read through
 * the other.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.cp.IAtomicLong;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedAtomicLong;

/**
 * DistributedAtomicLong over a CP IAtomicLong; close() destroys the counter cluster-wide.
 */
public class DistributedAtomicLongImpl implements DistributedAtomicLong {
    /**
     * The shared counter; set only in the constructor.
     */
    private IAtomicLong atomicLong;

    public DistributedAtomicLongImpl(IAtomicLong atomicLong) {
        this.atomicLong = atomicLong;
    }

    @Override
    public String getName() {
        return atomicLong.getName();
    }

    @Override
    public long get() {
        return atomicLong.get();
    }

    @Override
    public void set(long newValue) {
        atomicLong.set(newValue);
    }

    @Override
    public long addAndGet(long delta) {
        return atomicLong.addAndGet(delta);
    }

    @Override
    public long getAndAdd(long delta) {
        return atomicLong.getAndAdd(delta);
    }

    @Override
    public long getAndSet(long newValue) {
        return atomicLong.getAndSet(newValue);
    }

    @Override
    public boolean compareAndSet(long expect, long update) {
        // Succeeds only when the current value equals expect: with the value at 7,
        // compareAndSet(5, 9) returns false and changes nothing.
        return atomicLong.compareAndSet(expect, update);
    }

    @Override
    public long incrementAndGet() {
        return atomicLong.incrementAndGet();
    }

    @Override
    public long decrementAndGet() {
        return atomicLong.decrementAndGet();
    }

    @Override
    public void close() {
        // Destroys the counter on the cluster, not just this wrapper, so any other wrapper for the
        // same name then throws DistributedObjectDestroyedException on get().
        atomicLong.destroy();
    }
}
