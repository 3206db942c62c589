/*
 * Checks the list, set, lock and atomic long wrappers on a single loopback member through one
 * shared factory. Item listeners feed a queue that the assertEvent helper drains in order, so the
 * tests check the kind and order of change events as well as the data. The lock and counter tests
 * also show that close() destroys the object for every holder of the name.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.spi.exception.DistributedObjectDestroyedException;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedCollectionFactoryImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class DistributedStructuresTest {
    private static HazelcastInstance member;
    private static DistributedCollectionFactoryImpl factory = new DistributedCollectionFactoryImpl();

    @BeforeAll
    static void startMember() {
        member = LoopbackMember.start();
        factory.setHazelcastInstance(member);
    }

    @AfterAll
    static void stopMember() {
        member.shutdown();
    }

    @Test
    void listAndSetHandOnOperationsAndItemEvents() throws InterruptedException {
        BlockingQueue<CollectionChangeEvent<String>> events = new LinkedBlockingQueue<>();
        DistributedList<String> list = factory.createList("list");
        // The listener only queues events, so they are checked after all the list calls, in the
        // order those calls were made.
        list.register(events::add);
        list.add("a");
        list.add("b");
        // Inserting at index 1 shifts b right, giving a, c, b; the repeated a goes to the end, so
        // lastIndexOf("a") is 3.
        list.add(1, "c");
        list.add("a");
        assertEquals(List.of("a", "c", "b", "a"), new ArrayList<>(list));
        assertEquals("c", list.get(1));
        assertEquals(3, list.lastIndexOf("a"));
        assertTrue(list.remove("c"));
        assertEquals(List.of("a", "b", "a"), new ArrayList<>(list));
        // Four ADD events in call order, one of them for the duplicate a, then one DELETE for c.
        for (String added : List.of("a", "b", "c", "a")) {
            assertEvent(events, CollectionChangeEvent.Type.ADD, added);
        }
        assertEvent(events, CollectionChangeEvent.Type.DELETE, "c");

        DistributedSet<String> set = factory.createSet("set");
        set.register(new CollectionChangeListener<>() { // unregisters itself during its first event
            @Override
            public void collectionChanged(CollectionChangeEvent<String> event) {
                set.unregister(this);
            }
        });
        // Registered after the self-removing listener, so it must still receive both events.
        set.register(events::add);
        assertTrue(set.add("x"));
        // The duplicate add returns false; the ADD then DELETE asserted below show it raised no
        // event either.
        assertFalse(set.add("x"));
        assertEquals(1, set.size());
        assertTrue(set.contains("x"));
        assertTrue(set.remove("x"));
        assertTrue(set.isEmpty());
        assertEvent(events, CollectionChangeEvent.Type.ADD, "x");
        assertEvent(events, CollectionChangeEvent.Type.DELETE, "x");
    }

    private static void assertEvent(BlockingQueue<CollectionChangeEvent<String>> events,
                                    CollectionChangeEvent.Type type, String item) throws InterruptedException {
        // The poll waits up to ten seconds for an event to arrive.
        CollectionChangeEvent<String> event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event, "no " + type + " event");
        assertEquals(type, event.getEventType());
        assertEquals(item, event.getValue());
    }

    @Test
    void lockExcludesOtherThreadsUntilUnlockedAndCloseDestroysIt() throws Exception {
        DistributedLock lock = factory.createLock("lock");
        lock.lock();
        // tryLock runs on a pool thread; while the test thread holds the lock it returns false at
        // once instead of blocking.
        assertFalse(CompletableFuture.supplyAsync(lock::tryLock).get());
        lock.unlock();
        // After unlock another thread can take the lock, and that thread unlocks it itself, since
        // the lock belongs to the thread that took it.
        assertTrue(CompletableFuture.supplyAsync(() -> {
            boolean locked = lock.tryLock();
            lock.unlock();
            return locked;
        }).get());

        lock.close();
        // Even a newly created wrapper for the name fails, because close() destroyed the lock on
        // the cluster, not just this object.
        assertThrows(DistributedObjectDestroyedException.class, () -> factory.createLock("lock").tryLock());
    }

    @Test
    void atomicLongIsSharedByNameAndCloseDestroysIt() {
        DistributedAtomicLong counter = factory.createAtomicLong("counter");
        // A second wrapper for the same name shares the value: a write through one is read through
        // the other.
        DistributedAtomicLong sameCounter = factory.createAtomicLong("counter");
        assertEquals(1, counter.incrementAndGet());
        assertEquals(0, counter.decrementAndGet());
        assertEquals(5, counter.addAndGet(5));
        // getAndSet returns the old 5 and stores 7, so the compareAndSet(5, 9) that follows fails
        // and the value stays 7.
        assertEquals(5, sameCounter.getAndSet(7));
        assertFalse(counter.compareAndSet(5, 9));
        assertEquals(7, sameCounter.get());
        assertTrue(counter.compareAndSet(7, 9));
        assertEquals(9, sameCounter.get());

        counter.close();
        // Closing one wrapper destroys the counter for the other wrapper too.
        assertThrows(DistributedObjectDestroyedException.class, sameCounter::get);
    }
}
