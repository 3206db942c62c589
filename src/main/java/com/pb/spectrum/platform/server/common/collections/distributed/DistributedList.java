/*
 * Ordered list form of a distributed collection, combining List with listener registration.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import java.io.Serializable;
import java.util.List;

public interface DistributedList<V extends Serializable> extends List<V>, DistributedCollection<V> {
}
