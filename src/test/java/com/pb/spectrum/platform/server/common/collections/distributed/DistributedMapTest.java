/*
 * Runs the distributed map on a two-member loopback cluster. A factory bound to the first member
 * creates maps by name, and the tests check plain Map operations, visibility from the second
 * member, change events, per-key locking through lockAndGet and putAndUnlock, and destroy. The
 * cluster starts once before all tests and stops after them, so each test uses its own map name to
 * keep its data apart.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import com.hazelcast.core.HazelcastInstance;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedCollectionFactoryImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class DistributedMapTest {
    private static HazelcastInstance first;
    private static HazelcastInstance second;
    private static DistributedCollectionFactoryImpl factory = new DistributedCollectionFactoryImpl();

    @BeforeAll
    static void startCluster() {
        first = LoopbackMember.start();
        second = LoopbackMember.start();
        // Only the first member is bound here; one test reaches the second member through a
        // factory of its own.
        factory.setHazelcastInstance(first);
    }

    @AfterAll
    static void stopCluster() {
        second.shutdown();
        first.shutdown();
    }

    @Test
    void mapOperationsAreSeenFromTheSecondMember() {
        DistributedMap<String, Integer> map = factory.createMap("shared");
        map.put("a", 1);
        map.putAll(Map.of("b", 2, "c", 3));
        assertEquals(1, map.get("a"));
        assertTrue(map.containsKey("b"));
        assertEquals(3, map.size());
        assertEquals(Set.of("a", "b", "c"), map.keySet());
        assertEquals(Set.of(1, 2, 3), new HashSet<>(map.values()));
        // remove returns the old value 1, leaving b and c for the second member to read.
        assertEquals(1, map.remove("a"));

        DistributedCollectionFactoryImpl secondFactory = new DistributedCollectionFactoryImpl();
        secondFactory.setHazelcastInstance(second);
        // Both members must have joined one cluster; otherwise the second member's map of the same
        // name would be empty rather than shared.
        assertEquals(2, first.getCluster().getMembers().size());
        // Copied into a HashMap so that equality depends on the entries alone, not on the equals
        // of the map the factory returns.
        assertEquals(Map.of("b", 2, "c", 3), new HashMap<>(secondFactory.<String, Integer>createMap("shared")));
    }

    @Test
    void listenersGetEachChangeUntilUnregistered() throws InterruptedException {
        DistributedMap<String, Integer> map = factory.createMap("watched");
        BlockingQueue<MapChangeEvent<String, Integer>> events = new LinkedBlockingQueue<>();
        // The queue lets the test thread wait for events, which may be delivered on another
        // thread.
        MapChangeListener<String, Integer> listener = events::add;
        map.register(listener);

        map.put("a", 1);
        // The first put of a key is an ADD with no old value; a second put of the same key is an
        // UPDATE carrying 1 then 2.
        assertEvent(events, MapChangeEvent.Type.ADD, "a", null, 1);
        map.put("a", 2);
        assertEvent(events, MapChangeEvent.Type.UPDATE, "a", 1, 2);
        map.remove("a");
        assertEvent(events, MapChangeEvent.Type.DELETE, "a", 2, null);
        map.put("b", 3);
        assertEvent(events, MapChangeEvent.Type.ADD, "b", null, 3);
        map.clear();
        // clear() gives a single CLEAR event with key, old and new value all null, not a DELETE
        // for b first.
        assertEvent(events, MapChangeEvent.Type.CLEAR, null, null, null);

        map.unregister(listener);
        map.put("c", 4);
        // Waits two seconds for a stray event; null shows the unregistered listener got nothing
        // from putting c.
        assertNull(events.poll(2, TimeUnit.SECONDS));

        // A listener that unregisters itself during an event costs the listeners after it nothing.
        map.register(new MapChangeListener<>() {
            @Override
            public void mapChanged(MapChangeEvent<String, Integer> event) {
                map.unregister(this);
            }
        });
        // Registered after the self-removing listener, so the check is that a removal during
        // dispatch does not skip the next listener.
        map.register(listener);
        map.put("d", 5);
        assertEvent(events, MapChangeEvent.Type.ADD, "d", null, 5);
    }

    private static void assertEvent(BlockingQueue<MapChangeEvent<String, Integer>> events, MapChangeEvent.Type type,
                                    String key, Integer oldValue, Integer value) throws InterruptedException {
        // Ten seconds bounds the wait for delivery; a missing event fails with the event type in
        // the message rather than hanging.
        MapChangeEvent<String, Integer> event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event, "no " + type + " event");
        assertEquals(type, event.getEventType());
        assertEquals(key, event.getKey());
        assertEquals(oldValue, event.getOldValue());
        assertEquals(value, event.getValue());
    }

    @Test
    void keyLockGuardsReadModifyWrite() throws InterruptedException {
        DistributedMap<String, Integer> map = factory.createMap("locked");
        map.put("k", 1);
        // lockAndGet takes the key lock and returns the value 1; putAndUnlock writes 2, returns
        // the previous 1 and frees the lock, as the isLocked check confirms.
        assertEquals(1, map.lockAndGet("k"));
        assertEquals(1, map.putAndUnlock("k", 2));
        assertEquals(2, map.get("k"));
        assertFalse(first.getMap("locked").isLocked("k"));
        // A plain remove, with no lock taken, must also leave the key unlocked.
        assertEquals(2, map.remove("k"));
        assertFalse(map.containsKey("k"));
        assertFalse(first.getMap("locked").isLocked("k"));

        // With the test thread holding the key, another thread's lockAndGet fails with
        // IllegalStateException instead of waiting, and the future wraps that in
        // ExecutionException.
        map.lockAndGet("k");
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> CompletableFuture.supplyAsync(() -> map.lockAndGet("k")).get());
        assertInstanceOf(IllegalStateException.class, failure.getCause());
        // Releases the key so that the map is left unlocked.
        map.putAndUnlock("k", 3);
    }

    @Test
    void destroyRemovesTheData() {
        DistributedMap<String, Integer> map = factory.createMap("doomed");
        map.put("a", 1);
        DistributedList<String> list = factory.createList("doomedList");
        list.add("x");

        // destroy removes the data on the cluster, so creating the same names again gives empty
        // structures, not the old entries.
        factory.destroy(map);
        factory.destroy(list);

        assertTrue(factory.createMap("doomed").isEmpty());
        assertTrue(factory.createList("doomedList").isEmpty());
    }
}
