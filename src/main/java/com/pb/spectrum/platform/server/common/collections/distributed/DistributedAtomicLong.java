/*
 * Contract for a named, cluster-wide long counter with atomic read, write, add, increment,
 * decrement and compare-and-set operations; close is redeclared without Closeable's checked
 * exception.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Closeable;

public interface DistributedAtomicLong extends Closeable {
   String getName();

   long get();

   void set(long newValue);

   long addAndGet(final long delta);

   long getAndAdd(final long delta);

   long getAndSet(final long newValue);

   boolean compareAndSet(final long expect, final long update);

   long incrementAndGet();

   long decrementAndGet();

   @Override
   void close();
}
