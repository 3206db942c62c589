/*
 * Wires the Spring factory beans by hand into a DefaultListableBeanFactory around one loopback
 * member and checks what they build: each bean's name becomes the name of its cluster structure.
 * The member is registered as a singleton first so that the definitions can reference it, and the
 * tests then read the same structures straight from the HazelcastInstance to confirm what the
 * beans did.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import com.hazelcast.core.HazelcastInstance;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedCollectionFactoryImpl;
import com.pb.spectrum.platform.server.common.collections.distributed.spring.DistributedAtomicLongFactoryBean;
import com.pb.spectrum.platform.server.common.collections.distributed.spring.DistributedAtomicReferenceFactoryBean;
import com.pb.spectrum.platform.server.common.collections.distributed.spring.DistributedLockFactoryBean;
import com.pb.spectrum.platform.server.common.collections.distributed.spring.DistributedMapFactoryBean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

import java.util.Map;
import java.util.concurrent.locks.Lock;

import static org.junit.jupiter.api.Assertions.*;

class SpringFactoryBeansTest {
    private static HazelcastInstance member;
    /**
     * Shared by both tests; each bean is created on its first getBean call.
     */
    private static DefaultListableBeanFactory beans = new DefaultListableBeanFactory();

    @BeforeAll
    static void startMemberAndBeans() {
        member = LoopbackMember.start();
        beans.registerSingleton("hazelcastInstance", member);
        define("factory", DistributedCollectionFactoryImpl.class, "hazelcastInstance", "hazelcastInstance");
        define("jobs", DistributedMapFactoryBean.class, "distributedCollectionFactory", "factory");
        // There is a DistributedMapFactoryBean in both the spring and the impl packages; both are
        // checked to name their map after their bean.
        define("implJobs", com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedMapFactoryBean.class,
                "distributedCollectionFactory", "factory");
        define("jobLock", DistributedLockFactoryBean.class, "hazelcastInstance", "hazelcastInstance");
        define("jobCount", DistributedAtomicLongFactoryBean.class, "hazelcastInstance", "hazelcastInstance");
        define("jobState", DistributedAtomicReferenceFactoryBean.class, "hazelcastInstance", "hazelcastInstance");
    }

    /**
     * Each definition gets exactly one bean-reference property; for example, jobs gets
     * distributedCollectionFactory pointing at the bean named factory.
     */
    private static void define(String name, Class<?> type, String property, String reference) {
        beans.registerBeanDefinition(name,
                BeanDefinitionBuilder.genericBeanDefinition(type).addPropertyReference(property, reference).getBeanDefinition());
    }

    @AfterAll
    static void stopMember() {
        member.shutdown();
    }

    @Test
    void factoryBeansBuildStructuresUnderTheirBeanNames() {
        beans.getBean("jobs", Map.class).put("a", 1);
        // Read back directly from the member's map named jobs, which shows that the bean name
        // chose the map name.
        assertEquals(1, member.getMap("jobs").get("a"));
        beans.getBean("implJobs", Map.class).put("b", 2);
        assertEquals(2, member.getMap("implJobs").get("b"));

        Lock lock = beans.getBean("jobLock", Lock.class);
        lock.lock();
        // The lock bean is the CP lock named after the bean, so isLocked on jobLock sees it held.
        assertTrue(member.getCPSubsystem().getLock("jobLock").isLocked());
        lock.unlock();

        assertEquals(1, beans.getBean("jobCount", DistributedAtomicLong.class).incrementAndGet());
        assertEquals(1, member.getCPSubsystem().getAtomicLong("jobCount").get());
    }

    @Test
    @SuppressWarnings("unchecked")
    void atomicReferenceWritesOnlyUnderItsLock() {
        DistributedAtomicReference<String> reference = beans.getBean("jobState", DistributedAtomicReference.class);
        reference.lockAndGet();
        reference.putAndUnlock("done");
        // The value is stored in a CP atomic reference named atomicReference.jobState, and its
        // guard is the CP lock named atomicReferenceLock.jobState checked below.
        assertEquals("done", member.getCPSubsystem().getAtomicReference("atomicReference.jobState").get());
        assertEquals("done", reference.lockAndGet());
        reference.unlock();
        reference.unlock();
        assertFalse(member.getCPSubsystem().getLock("atomicReferenceLock.jobState").isLocked());
        // With the lock free, a putAndUnlock without a prior lockAndGet is refused with
        // IllegalStateException, and the value stays done.
        assertThrows(IllegalStateException.class, () -> reference.putAndUnlock("late"));
        assertEquals("done", reference.lockAndGet());
        reference.unlock();
    }
}
