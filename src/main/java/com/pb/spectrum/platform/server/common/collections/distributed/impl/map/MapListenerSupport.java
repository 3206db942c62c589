/*
 * Turns Hazelcast entry and map events into MapChangeEvents and hands each one, in order, to every
 * registered MapChangeListener. Both removal and eviction become DELETE. A whole-map clear becomes
 * CLEAR with a null key and null values. Map eviction and entry expiry are ignored.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl.map;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.EntryListener;
import com.hazelcast.map.MapEvent;
import com.pb.spectrum.platform.server.common.collections.distributed.MapChangeEvent;
import com.pb.spectrum.platform.server.common.collections.distributed.MapChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map event listener support that implements the hazelcast EntryListener to provide generic map handling using
 * the MapChangeListener interface.
 */
public class MapListenerSupport<K, V> implements EntryListener<K, V> {
    /**
     * A copy-on-write list lets listeners register or unregister while Hazelcast event threads are
     * dispatching. Each dispatch walks a snapshot of the list. Adding the same listener twice
     * delivers each event to it twice.
     */
    private List<MapChangeListener<K, V>> listeners = new CopyOnWriteArrayList<MapChangeListener<K, V>>();

    public void addListener(MapChangeListener<K,V> listener) {
        this.listeners.add(listener);
    }

    public void removeListener(MapChangeListener<K,V> listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void entryAdded(EntryEvent<K, V> event) {
        MapChangeEvent<K,V> mapEvent = new MapChangeEvent<K,V>(MapChangeEvent.Type.ADD, event.getKey(), event.getOldValue(), event.getValue());
        dispatchEvent(mapEvent);
    }

    @Override
    public void entryUpdated(EntryEvent<K, V> event) {
        MapChangeEvent<K,V> mapEvent = new MapChangeEvent<K,V>(MapChangeEvent.Type.UPDATE, event.getKey(), event.getOldValue(), event.getValue());
        dispatchEvent(mapEvent);
    }

    @Override
    public void entryRemoved(EntryEvent<K, V> event) {
        MapChangeEvent<K,V> mapEvent = new MapChangeEvent<K,V>(MapChangeEvent.Type.DELETE, event.getKey(), event.getOldValue(), event.getValue());
        dispatchEvent(mapEvent);
    }

    /**
     * Eviction is reported as DELETE, so listeners cannot tell it apart from an explicit remove.
     */
    @Override
    public void entryEvicted(EntryEvent<K, V> event) {
        MapChangeEvent<K,V> mapEvent = new MapChangeEvent<K,V>(MapChangeEvent.Type.DELETE, event.getKey(), event.getOldValue(), event.getValue());
        dispatchEvent(mapEvent);
    }

    @Override
    public void mapEvicted(MapEvent event) {
        // Not processing
    }

    /**
     * A clear carries no per-entry data, so the event holds only its type.
     */
    @Override
    public void mapCleared(MapEvent event) {
        MapChangeEvent<K,V> mapEvent = new MapChangeEvent<K,V>(MapChangeEvent.Type.CLEAR, null, null, null);
        dispatchEvent(mapEvent);
    }

    @Override
    public void entryExpired(EntryEvent event) {
        // Not processing
    }

    /**
     * If one listener throws, the loop stops, and the listeners after it miss that event.
     */
    private void dispatchEvent(MapChangeEvent<K,V> event) {
        listeners.forEach(l -> l.mapChanged(event));
    }
}
