/*
 * Carries one change to a collection, meaning whether an item was added or deleted and the item
 * itself, both set once in the constructor.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

public class CollectionChangeEvent<V> {

    public enum Type {
        ADD, DELETE
    }

    private V value;

    private Type eventType;

    public CollectionChangeEvent(Type eventType, V value) {
        this.eventType = eventType;
        this.value = value;
    }

    public V getValue() {
        return value;
    }

    public Type getEventType() {
        return eventType;
    }
}
