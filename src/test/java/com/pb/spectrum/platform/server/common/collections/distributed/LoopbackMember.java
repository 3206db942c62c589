/*
 * Builds a Hazelcast config that binds the member to the loopback interface only and finds peers
 * only by TCP/IP on that address, so members started in one JVM join each other and no outside
 * member. Usage reporting is switched off as well.
 */
package com.pb.spectrum.platform.server.common.collections.distributed;

import com.hazelcast.config.Config;
import com.hazelcast.config.JoinConfig;
import com.hazelcast.config.NetworkConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

/**
 * Starts a Hazelcast member that binds and joins on 127.0.0.1 only, for the tests and the example.
 */
public final class LoopbackMember {

    private LoopbackMember() {
    }

    public static HazelcastInstance start() {
        Config config = new Config();
        config.setProperty("hazelcast.phone.home.enabled", "false");
        NetworkConfig network = config.getNetworkConfig();
        network.getInterfaces().setEnabled(true).addInterface("127.0.0.1");
        JoinConfig join = network.getJoin();
        join.getMulticastConfig().setEnabled(false);
        join.getAutoDetectionConfig().setEnabled(false);
        join.getTcpIpConfig().setEnabled(true).addMember("127.0.0.1");
        return Hazelcast.newHazelcastInstance(config);
    }
}
