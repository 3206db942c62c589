/*
 * Root of the wrappers; it keeps the underlying Hazelcast object so the factory can destroy it
 * without knowing the concrete wrapper type.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.hazelcast.core.DistributedObject;

public abstract class AbstractDistributedCollection {
    private DistributedObject distributedObject;

    protected AbstractDistributedCollection(DistributedObject obj) {
        this.distributedObject = obj;
    }

    protected void destroy() {
        distributedObject.destroy();
    }
}
