/*
 * Command-line demo that loads structures from example-beans.xml around a loopback member. It
 * counts each word in a map under per-key locks, also adds the word to a list, a set, a counter
 * and a last-word reference, and then prints all of them. A map listener counts down a latch once
 * per change so the printout can wait for the events, and the member is shut down in a finally
 * block whatever happens.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import com.hazelcast.core.HazelcastInstance;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

/**
 * Counts the words given on the command line in the structures that example-beans.xml declares,
 * on one loopback Hazelcast member.
 */
public class WordCountExample {

    @SuppressWarnings("unchecked")
    public static void main(String[] words) throws InterruptedException {
        // Exits with status 1, before any member is started, when no words are given.
        if (words.length == 0) {
            System.err.println("usage: mvn -B -q test-compile exec:java -Dexec.args=\"word ...\"");
            System.exit(1);
        }
        HazelcastInstance member = LoopbackMember.start();
        try {
            DefaultListableBeanFactory beans = new DefaultListableBeanFactory();
            beans.registerSingleton("hazelcastInstance", member);
            new XmlBeanDefinitionReader(beans).loadBeanDefinitions("classpath:example-beans.xml");

            DistributedCollectionFactory factory = beans.getBean(DistributedCollectionFactory.class);
            DistributedMap<String, Integer> counts = (DistributedMap<String, Integer>) beans.getBean("wordCounts");
            Lock lock = beans.getBean("countingLock", Lock.class);
            DistributedAtomicLong total = beans.getBean("wordTotal", DistributedAtomicLong.class);
            DistributedAtomicReference<String> last = beans.getBean("lastWord", DistributedAtomicReference.class);
            DistributedList<String> list = factory.createList("words");
            DistributedSet<String> set = factory.createSet("distinctWords");

            // One count per word, since each put of a word is a single ADD or UPDATE: the words a
            // b a give ADD a, ADD b, UPDATE a.
            CountDownLatch changes = new CountDownLatch(words.length);
            counts.register(event -> {
                System.out.println("event " + event.getEventType() + " " + event.getKey() + ": "
                        + event.getOldValue() + " -> " + event.getValue());
                changes.countDown();
            });

            // countingLock is held for the whole loop, so other holders of that lock cannot
            // interleave their own updates with this batch.
            lock.lock();
            try {
                for (String word : words) {
                    // Null on a word's first sight starts its count at 1; the key stays locked
                    // from the read until the write, so an increment cannot be lost to a
                    // concurrent writer.
                    Integer count = counts.lockAndGet(word);
                    counts.putAndUnlock(word, count == null ? 1 : count + 1);
                    list.add(word);
                    set.add(word);
                    total.incrementAndGet();
                    // The reference refuses putAndUnlock unless its lock was taken first, so
                    // lockAndGet is called even though its value is not used.
                    last.lockAndGet();
                    last.putAndUnlock(word);
                }
            } finally {
                lock.unlock();
            }
            // Waits at most ten seconds and ignores the result, so the printout goes ahead even if
            // some events arrive late.
            changes.await(10, TimeUnit.SECONDS);

            System.out.println("map: " + new TreeMap<>(counts));
            System.out.println("list: " + new ArrayList<>(list));
            System.out.println("set: " + new TreeSet<>(set));
            System.out.println("counter: " + total.get());
            // lockAndGet does the read and takes the lock, so the lock is released right after.
            System.out.println("reference: " + last.lockAndGet());
            last.unlock();
        } finally {
            member.shutdown();
        }
    }
}
