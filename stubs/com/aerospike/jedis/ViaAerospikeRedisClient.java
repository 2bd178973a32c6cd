/*
 * STAND-IN, not product code: part of the Aerospike client side, which can't be had here.
 * There is no Aerospike server on this machine; the stand-in keeps its data in the local Redis:
 * it is a plain Jedis connection to the host and port of the client's configuration.
 */
package com.aerospike.jedis;

import com.pelvevan.client.ViaAerospikeClient;

import redis.clients.jedis.Jedis;

public class ViaAerospikeRedisClient extends Jedis {

	/** flow and set name the Aerospike namespace/set; the callers prefix their keys themselves. */
	public ViaAerospikeRedisClient(ViaAerospikeClient client, String flow, String set) {
		super(client.getHostAndPort().getHost(), client.getHostAndPort().getPort());
	}

	public void phset(String key, String field, String value) {
		hset(key, field, value);
	}

	public void psetExpiry(String key, int seconds) {
		expire(key, seconds);
	}
}
