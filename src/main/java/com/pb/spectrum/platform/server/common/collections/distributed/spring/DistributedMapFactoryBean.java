/*
 * Spring factory bean that builds a platform distributed map named after the Spring bean that
 * declares it. It hands the creation to the DistributedCollectionFactory set on it, which must be
 * set before Spring calls getObject.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.spring;

import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollectionFactory;

import java.io.Serializable;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * A spring factory bean implementation to create a DistributedMap instance in the platform.
 */
public class DistributedMapFactoryBean<K extends Serializable, V extends Serializable> implements FactoryBean<Map<K, V>>, BeanNameAware {
    private String name;
    private DistributedCollectionFactory distributedCollectionFactory;

    public void setDistributedCollectionFactory(DistributedCollectionFactory distributedCollectionFactory) {
        this.distributedCollectionFactory = distributedCollectionFactory;
    }

    @Override
    public void setBeanName(String name) {
        this.name = name;
    }

    @Override
    public Map<K,V> getObject() {
        // The bean name is the map's name, so two beans with the same name would point to the same
        // map.
        return distributedCollectionFactory.createMap(name);
    }

    @Override
    public Class<?> getObjectType() {
        return Map.class;
    }

    /**
     * Returning true makes Spring cache the first map it gets here and reuse that one instance for
     * every injection.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }
}
