/*
 * Set form of a distributed collection, combining Set with listener registration.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Serializable;
import java.util.Set;

public interface DistributedSet<V extends Serializable> extends Set<V>, DistributedCollection<V> {
}
