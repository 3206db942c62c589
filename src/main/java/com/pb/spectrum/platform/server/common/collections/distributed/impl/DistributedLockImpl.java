/*
 * Passes the Lock operations on to a CP FencedLock, so that only one holder exists across the
 * cluster at a time. The tests show that a second thread's tryLock fails while the first thread
 * holds the lock and succeeds once it is unlocked.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.cp.lock.FencedLock;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedLock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;

/**
 * DistributedLock over a CP FencedLock; close() destroys the lock cluster-wide.
 */
public class DistributedLockImpl implements DistributedLock {
    private FencedLock lock;

    public DistributedLockImpl(FencedLock lock) {
        this.lock = lock;
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        lock.lockInterruptibly();
    }

    @Override
    public boolean tryLock() {
        return lock.tryLock();
    }

    @Override
    public boolean tryLock(long time, TimeUnit unit) {
        return lock.tryLock(time, unit);
    }

    @Override
    public void unlock() {
        // A FencedLock belongs to the thread that took it, so each thread in the tests unlocks
        // only what it locked itself.
        lock.unlock();
    }

    @Override
    public Condition newCondition() {
        return lock.newCondition();
    }

    @Override
    public void close() {
        // Destroys the lock on the cluster, so a wrapper created later under the same name fails
        // on use.
        lock.destroy();
    }
}
