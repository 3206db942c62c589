package com.pb.spectrum.platform.server.common.collections.distributed.spring;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.cp.CPSubsystem;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedLockImpl;

import java.util.concurrent.locks.Lock;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * A spring factory bean implementation used to create a DistributedLock java Lock implementation using the hazelcast
 * cp subsystem.  The factory bean provides a fenced lock using the hazelcast cp subsystem and wrapping it in the
 * Lock interface.
 *
 */
public class DistributedLockFactoryBean implements FactoryBean<Lock>, BeanNameAware {
    private String name;
    private HazelcastInstance hazelcastInstance;

    public void setHazelcastInstance(HazelcastInstance hazelcastInstance) {
        this.hazelcastInstance = hazelcastInstance;
    }

    @Override
    public void setBeanName(String name) {
        this.name = name;
    }

    /**
     * The bean name is used unprefixed as the FencedLock name, so all members and beans using that
     * name contend for one cluster-wide lock. A new wrapper is built on each call, and wrappers
     * with the same name share the lock.
     */
    @Override
    public Lock getObject() {
        CPSubsystem cpSubsystem = hazelcastInstance.getCPSubsystem();

        return new DistributedLockImpl(cpSubsystem.getLock(name));
    }

    @Override
    public Class<?> getObjectType() {
        return Lock.class;
    }
}
