/*
 * Stores, reads and deletes cache entries through a Redis-style client over Aerospike. Each call
 * opens a new client from the VIAREDISAEROSPIKE configuration and closes it with
 * try-with-resources. Record keys are the set name, a colon and the key, so listing a set is a
 * SCAN for set:*, which both size and deleteAllKeysInSet use.
 */
package com.pelvevan.initializer;

import com.aerospike.jedis.ViaAerospikeRedisClient;
import com.pelvevan.base.aerospike.AerospikeUtil;
import com.pelvevan.base.aerospike.Flow;
import com.pelvevan.cache.viainit.MapCacheData;
import com.pelvevan.client.ViaAerospikeClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.util.SafeEncoder;

/**
 * The cached maps' store: each entry is a record named key in the set of its map, kept under
 * set:key.
 */
public class ViaInitializerImpl {

	private static final String CONFIGURATION = "VIAREDISAEROSPIKE";

	private ViaAerospikeRedisClient getClient(String set) {
		return new ViaAerospikeRedisClient(ViaAerospikeClient.getClient(AerospikeUtil
				.getAerospikeConfiguration(CONFIGURATION)), Flow.VIA_INIT.name(), set);
	}

	/**
	 * Example: set "cities" and key "42" give the record key "cities:42".
	 */
	private static byte[] getRecordKey(String key, String set) {
		return SafeEncoder.encode(set + ":" + key);
	}

	public boolean store(MapCacheData cacheData, String key, String set) {
		try (ViaAerospikeRedisClient client = getClient(set)) {
			// A ttl of -1 means no expiry, so a plain SET is used; any other ttl is passed to
			// SETEX as seconds. Either way the result is true only when the client replies "OK".
			if (cacheData.getTtl() == -1) {
				return "OK".equals(client.set(getRecordKey(key, set), cacheData.getData()));
			}
			return "OK".equals(client.setex(getRecordKey(key, set), cacheData.getTtl(), cacheData.getData()));
		}
	}

	public Optional<?> getCacheResult(String key, String set) {
		try (ViaAerospikeRedisClient client = getClient(set)) {
			byte[] data = client.get(getRecordKey(key, set));
			if (data == null) {
				return Optional.empty();
			}
			// Only the bytes come back; the ttl is left at the builder's default of 0 because the
			// read returns nothing else.
			return Optional.of(MapCacheData.builder().data(data).build());
		}
	}

	public void deleteKey(String key, String set) {
		try (ViaAerospikeRedisClient client = getClient(set)) {
			client.del(getRecordKey(key, set));
		}
	}

	public void deleteAllKeysInSet(String set) {
		try (ViaAerospikeRedisClient client = getClient(set)) {
			List<String> keys = getAllKeys(client, set);
			if (!keys.isEmpty()) {
				// Deletion is skipped for an empty set because DEL needs at least one key.
				client.del(keys.toArray(new String[0]));
			}
		}
	}

	public int size(String set) {
		try (ViaAerospikeRedisClient client = getClient(set)) {
			return getAllKeys(client, set).size();
		}
	}

	private static List<String> getAllKeys(ViaAerospikeRedisClient client, String set) {
		List<String> keys = new ArrayList<>();
		// COUNT 1000 is a batch-size hint per round trip; the pattern limits the scan to this
		// set's prefix.
		ScanParams params = new ScanParams().match(set + ":*").count(1000);
		String cursor = ScanParams.SCAN_POINTER_START;
		do {
			ScanResult<String> result = client.scan(cursor, params);
			keys.addAll(result.getResult());
			cursor = result.getStringCursor();
		} while (!ScanParams.SCAN_POINTER_START.equals(cursor));
		return keys;
	}
}
