package com.pb.spectrum.platform.server.common.collections.distributed.spring;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.cp.CPSubsystem;
import com.hazelcast.cp.IAtomicReference;
import com.hazelcast.cp.lock.FencedLock;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedAtomicReference;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedAtomicReferenceImpl;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * A spring factorybean implementation that can create a DistributedAtomicReference bean using the hazelcast cp
 * subsystem.  The factory bean will create the distributed reference using the same identifier provided in the spring
 * bean name.
 */
public class DistributedAtomicReferenceFactoryBean<T> implements FactoryBean<DistributedAtomicReference>, BeanNameAware {
    private String name;
    private HazelcastInstance hazelcastInstance;

    public void setHazelcastInstance(HazelcastInstance hazelcastInstance) {
        this.hazelcastInstance = hazelcastInstance;
    }

    @Override
    public void setBeanName(String name) {
        this.name = name;
    }

    @Override
    public DistributedAtomicReference<T> getObject() {
        CPSubsystem cpSubsystem = hazelcastInstance.getCPSubsystem();

        // The prefixes keep the value and its lock under separate CP names. For example, bean
        // "jobState" uses "atomicReference.jobState" and "atomicReferenceLock.jobState". Neither
        // collides with a lock bean of the same name from DistributedLockFactoryBean, which uses
        // the bare name.
        IAtomicReference<T> reference = cpSubsystem.getAtomicReference("atomicReference." + name);

        FencedLock lock = cpSubsystem.getLock("atomicReferenceLock." + name);

        return new DistributedAtomicReferenceImpl<T>(reference, lock);
    }

    @Override
    public Class<?> getObjectType() {
        return DistributedAtomicReference.class;
    }
}
