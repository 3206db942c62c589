/*
 * Pairs a cluster reference with a fenced lock, both supplied by the caller. lockAndGet blocks
 * until the lock is held and then reads the value; putAndUnlock writes the value and releases the
 * lock.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.cp.IAtomicReference;
import com.hazelcast.cp.lock.FencedLock;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedAtomicReference;

public class DistributedAtomicReferenceImpl<T> implements DistributedAtomicReference<T> {
    private IAtomicReference<T> reference;
    private FencedLock lock;

    public DistributedAtomicReferenceImpl(IAtomicReference<T> reference, FencedLock lock) {
        this.reference = reference;
        this.lock = lock;
    }

    @Override
    public T lockAndGet() {
        lock.lock();
        return reference.get();
    }

    @Override
    public void putAndUnlock(T value) {
        // Writing without holding the lock throws before any change, so only the thread that read
        // under the lock can set the value.
        if(!lock.isLockedByCurrentThread()) {
            throw new IllegalStateException("Reference should be locked prior to update");
        }
        try {
            reference.set(value);
        } finally {
            unlock();
        }
    }

    @Override
    public void unlock() {
        // The check makes unlock do nothing for a thread that does not hold the lock. If the lock
        // was taken reentrantly, one call releases only one hold.
        if(lock.isLockedByCurrentThread()) {
            lock.unlock();
        }
    }
}
