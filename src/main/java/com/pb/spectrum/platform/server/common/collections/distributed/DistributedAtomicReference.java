/*
 * Shared value guarded by a lock: lockAndGet takes the lock and reads, then putAndUnlock or unlock
 * releases it.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

public interface DistributedAtomicReference<T> {
    T lockAndGet();

    void putAndUnlock(T value);

    void unlock();
}
