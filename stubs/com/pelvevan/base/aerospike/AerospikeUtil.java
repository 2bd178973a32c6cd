/*
 * STAND-IN, not product code: part of the Aerospike client side, which can't be had here.
 * There is no Aerospike server on this machine; the stand-in keeps its data in the local Redis.
 */
package com.pelvevan.base.aerospike;

import com.allavan.b2c.data.Resources;

import redis.clients.jedis.HostAndPort;

public class AerospikeUtil {

	/**
	 * The named configuration is a setting of the same name holding host:port of the Redis that
	 * stands in for the Aerospike cluster.
	 */
	public static HostAndPort getAerospikeConfiguration(String name) {
		String[] hostAndPort = HostAndPort.extractParts(Resources.getCleanValue(name));
		return new HostAndPort(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
	}
}
