/*
 * Cluster-wide Lock that can be closed; close redeclares Closeable's method without a checked
 * exception.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Closeable;
import java.util.concurrent.locks.Lock;

public interface DistributedLock extends Lock, Closeable {
    @Override
    void close();
}
