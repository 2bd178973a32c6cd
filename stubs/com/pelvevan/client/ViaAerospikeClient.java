/*
 * STAND-IN, not product code: part of the Aerospike client side, which can't be had here.
 * There is no Aerospike server on this machine; the stand-in keeps its data in the local Redis.
 */
package com.pelvevan.client;

import redis.clients.jedis.HostAndPort;

public class ViaAerospikeClient {

	private final HostAndPort hostAndPort;

	private ViaAerospikeClient(HostAndPort hostAndPort) {
		this.hostAndPort = hostAndPort;
	}

	public static ViaAerospikeClient getClient(HostAndPort configuration) {
		return new ViaAerospikeClient(configuration);
	}

	public HostAndPort getHostAndPort() {
		return hostAndPort;
	}
}
