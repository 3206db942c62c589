package com.pb.spectrum.platform.server.common.collections.distributed.spring;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.cp.CPSubsystem;
import com.pb.spectrum.platform.server.common.collections.distributed.DistributedAtomicLong;
import com.pb.spectrum.platform.server.common.collections.distributed.impl.DistributedAtomicLongImpl;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * A spring FactoryBean implementation to create a DistributedAtomicLong instance using the hazelcast cp subsystem.
 * This factory bean will create a DistributedAtomicLong with the same identifier string as provided by the spring
 * bean name attribute.
 */
public class DistributedAtomicLongFactoryBean implements FactoryBean<DistributedAtomicLong>, BeanNameAware {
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
     * The spring bean name is used unchanged as the CP atomic long name, so every bean or caller
     * using that name shares one counter. setHazelcastInstance must be called before this.
     */
    @Override
    public DistributedAtomicLong getObject() {
        CPSubsystem cpSubsystem = hazelcastInstance.getCPSubsystem();

        return new DistributedAtomicLongImpl(cpSubsystem.getAtomicLong(name));
    }

    @Override
    public Class<?> getObjectType() {
        return DistributedAtomicLong.class;
    }
}
