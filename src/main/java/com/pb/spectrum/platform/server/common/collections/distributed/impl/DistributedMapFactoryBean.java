/*
 * Spring factory bean that exposes a distributed map under the bean's own name. Spring calls
 * setBeanName and the factory setter, then getObject asks the collection factory for a map with
 * that name.
 */
package com.pb.spectrum.platform.server.common.collections.distributed.impl;

import com.pb.spectrum.platform.server.common.collections.distributed.DistributedCollectionFactory;

import java.io.Serializable;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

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
    public Map<K, V> getObject() {
        // FactoryBean's default isSingleton is true, so Spring normally calls this once and caches
        // the map.
        return distributedCollectionFactory.createMap(name);
    }

    @Override
    public Class<?> getObjectType() {
        // Plain Map is reported so the bean can be injected wherever a Map is expected, even
        // before getObject runs.
        return Map.class;
    }
}
