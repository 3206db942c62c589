/*
 * Holds one map change in four fields set only by the constructor and read back through getters;
 * in the events the tests check, ADD has a null old value and DELETE a null new value.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

/**
 * Carries one change of a distributed map: the key, the value before and after, and the kind of
 * change. CLEAR carries no key or values.
 */
public class MapChangeEvent<K, V> {

    public enum Type {
        ADD, UPDATE, DELETE, CLEAR
    }

    private Type eventType;

    private K key;

    private V oldValue;

    /**
     * The value after the change: null for DELETE and CLEAR.
     */
    private V value;

    public MapChangeEvent(Type eventType, K key, V oldValue, V value) {
        this.eventType = eventType;
        this.key = key;
        this.oldValue = oldValue;
        this.value = value;
    }

    public Type getEventType() {
        return eventType;
    }

    public K getKey() {
        return key;
    }

    public V getOldValue() {
        return oldValue;
    }

    public V getValue() {
        return value;
    }
}
