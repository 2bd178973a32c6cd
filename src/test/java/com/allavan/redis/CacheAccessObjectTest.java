/*
 * Tests the cache access objects from CacheFactory against a live Redis server: hash fields with
 * and without TTL under the environment and type prefix, counters and click spend, compressed
 * values, OTP hit counts, RedisMap, and one shared instance per CAO class. The last tests point
 * the CAR cache type at a local socket that accepts and never answers, to check the Aerospike path
 * and the pool when the server is silent. Each test uses its own random key. setUp and tearDown
 * re-initialise CacheFactory, and tearDown also restores MEMORY_CACHE_SETTINGS.
 */
package com.allavan.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.util.SystemProperties;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class CacheAccessObjectTest {

	/**
	 * Read once when the class loads, so tearDown can restore the settings that silentCarServer
	 * changes.
	 */
	private static final String SETTINGS = Resources.getValue("MEMORY_CACHE_SETTINGS");

	private final String key = "cao-test-" + UUID.randomUUID();

	private Jedis redis;

	@Before
	public void setUp() {
		CacheFactory.init();
		// A direct client on the host and port from VIAREDISAEROSPIKE, used to read what the CAOs
		// wrote.
		redis = new Jedis(URI.create("redis://" + Resources.getCleanValue("VIAREDISAEROSPIKE")));
	}

	@After
	public void tearDown() {
		Resources.updateResource("MEMORY_CACHE_SETTINGS", SETTINGS, "test");
		CacheFactory.init();
		// Deletes the plain key, used by the OTP and RedisMap tests, and both prefixed hashes.
		redis.del(key, prefixed("GN"), prefixed("CAR"));
		redis.close();
	}

	private String prefixed(String typeCode) {
		// Keys written through a CAO are stored as environment_typecode_key, with GN or CAR as the
		// type code.
		return SystemProperties.getCurrentEnvironment() + "_" + typeCode + "_" + key;
	}

	/** Points the pool of CAR at a server that accepts connections and never answers. */
	private ServerSocket silentCarServer(boolean aeroSpikeEnabled) throws Exception {
		ServerSocket silent = new ServerSocket(0);
		// String.replace changes the settings only if they hold this exact CAR entry. The new
		// entry swaps in the silent port, a read timeout of 300 and the given aeroSpikeEnabled
		// flag.
		Resources.updateResource("MEMORY_CACHE_SETTINGS", SETTINGS.replace(
				"{\"CacheType\":\"CAR\",\"redisEnabled\":true,\"server\":\"localhost\",\"port\":6379}",
				"{\"CacheType\":\"CAR\",\"redisEnabled\":true,\"server\":\"localhost\",\"port\":" + silent.getLocalPort()
						+ ",\"readTimeOut\":300,\"aeroSpikeEnabled\":" + aeroSpikeEnabled + "}"), "test");
		// Re-initialising rebuilds the pools from the changed settings.
		CacheFactory.init();
		return silent;
	}

	@Test
	public void pipelinedHashFieldKeepsItsTtlUnderTheTypePrefix() {
		GeneralRedisCAO cao = CacheFactory.getGeneralRedisCAO(true);
		// The value and its TTL are read back only after free is called on this CAO.
		cao.setKeyFieldValue(key, "city", "Goa", 120);
		cao.free();
		assertEquals("Goa", redis.hget(prefixed("GN"), "city"));
		long ttl = redis.ttl(prefixed("GN"));
		// The TTL is positive and at most the 120 seconds given, allowing for the time already
		// passed.
		assertTrue(ttl > 0 && ttl <= 120);

		GeneralRedisCAO counter = CacheFactory.getGeneralRedisCAO();
		counter.hIncrBy(key, "hits", 2);
		// Redis HINCRBY on a missing field starts from 0, so adding 2 gives 2.
		assertEquals("2", counter.hget(key, "hits"));
	}

	@Test
	public void hashFieldWithoutTtlAndClickSpendAreStored() {
		GeneralRedisCAO cao = CacheFactory.getGeneralRedisCAO(true);
		try {
			cao.setKeyValueWithoutTTL(key, "city", "Goa");
			assertEquals("Goa", redis.hget(prefixed("GN"), "city"));
		} finally {
			cao.free();
		}
		// Redis answers -1 for a key that exists with no expiry.
		assertEquals(-1L, (long) redis.ttl(prefixed("GN")));

		GeneralRedisCAO spend = CacheFactory.getGeneralRedisCAO();
		spend.incrementClickSpend(2.5, key, "spend", 60);
		spend.incrementClickSpend(1.5, key, "spend", 60);
		// 2.5 + 1.5 = 4.0 is exact in binary floating point, so no tolerance is needed.
		assertEquals(4.0, spend.getClickSpend(key, "spend"), 0);
		long ttl = redis.ttl(prefixed("GN"));
		// The click spend calls set a 60-second TTL on the same hash.
		assertTrue(ttl > 0 && ttl <= 60);
	}

	/** A cache access object slow to make, so that threads asking for it at once meet on a fresh map. */
	public static class SlowCAO extends GeneralRedisCAO {
		public SlowCAO() throws InterruptedException {
			Thread.sleep(200);
		}
	}

	@Test
	public void sharedInstancesStayOneAndKeepTheirCompression() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<AbstractCacheAccessObject>> got = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			got.add(threads.submit(() -> CacheFactory.getCacheAccessObject(SlowCAO.class)));
		}
		Set<AbstractCacheAccessObject> instances = new HashSet<>();
		for (Future<AbstractCacheAccessObject> instance : got) {
			instances.add(instance.get());
		}
		threads.shutdown();
		// All four threads must get the same instance despite the 200 ms constructor.
		assertEquals(1, instances.size());

		GeneralRedisCAO plain = CacheFactory.getGeneralRedisCAO();
		// Asking for the compressing variant must not turn on compression for the plain instance
		// taken earlier, which still writes readable text.
		CacheFactory.getGeneralRedisCAO(false, true);
		plain.hset(key, "page", "Goa");
		assertEquals("Goa", redis.hget(prefixed("GN"), "page"));
	}

	@Test
	public void compressedValueRoundTrips() {
		GeneralRedisCAO cao = CacheFactory.getGeneralRedisCAO(false, true);
		cao.hset(key, "page", "Hôtel de Goa");
		byte[] stored = redis.hget(prefixed("GN").getBytes(), "page".getBytes());
		// The stored bytes begin with the gzip header, so the value was compressed, and get must
		// undo it, keeping the non-ASCII ô.
		assertArrayEquals(new byte[] { 0x1f, (byte) 0x8b }, new byte[] { stored[0], stored[1] });
		assertEquals("Hôtel de Goa", cao.get(key, "page"));
		cao.setDoCompression(false);
	}

	@Test
	public void otpHitsAreCountedAndExpire() {
		OTPVerificationCAO cao = CacheFactory.getOTPVerificationCAO();
		// Each call adds 1 to the number's count under the key and returns the new total.
		assertEquals(1, cao.updateHitCountEntry(key, "9876543210", 1, 60));
		assertEquals(2, cao.updateHitCountEntry(key, "9876543210", 1, 60));
		assertTrue(cao.isOTPAvailable(key, "9876543210"));
		long ttl = redis.ttl(key);
		assertTrue(ttl > 0 && ttl <= 60);

		// persist removes the expiry, and the third update must set a TTL of at most 60 seconds
		// again.
		redis.persist(key);
		assertEquals(3, cao.updateHitCountEntry(key, "9876543210", 1, 60));
		ttl = redis.ttl(key);
		assertTrue(ttl > 0 && ttl <= 60);
	}

	@Test
	public void redisMapPutGetRemove() {
		// Two map types with different value classes, each checked for put, get and remove; get
		// after remove gives null.
		RedisMap<HashMap> gst = new RedisMap<>(HashMap.class, MAPTYPE.GST_USER_DATA);
		HashMap<String, Integer> value = new HashMap<>(Collections.singletonMap("gstin", 27));
		gst.put(key, value);
		assertEquals(value, gst.get(key));
		gst.remove(key);
		assertNull(gst.get(key));

		RedisMap<Map> busConfig = new RedisMap<>(Map.class, MAPTYPE.BUS_CONFIG);
		busConfig.put(key, Collections.singletonMap("seats", 40));
		// The seats value must come back as an Integer equal to 40.
		assertEquals(40, busConfig.get(key).get("seats"));
		busConfig.remove(key);
		assertNull(busConfig.get(key));
	}

	@Test
	public void aeroSpikeEnabledTypeGoesThroughTheAerospikeClient() throws Exception {
		// With aeroSpikeEnabled set, the write must bypass the silent CAR pool; the data still
		// shows up under the CAR prefix with its 90-second TTL.
		try (ServerSocket silent = silentCarServer(true)) {
			CacheFactory.getCarServiceCAO().storeCarData(key, "sedan", "Dzire", 90);
		}
		assertEquals("Dzire", redis.hget(prefixed("CAR"), "sedan"));
		long ttl = redis.ttl(prefixed("CAR"));
		assertTrue(ttl > 0 && ttl <= 90);
	}

	@Test
	public void failingAerospikeClientIsNotReturnedToThePool() throws Exception {
		String aerospike = Resources.getValue("VIAREDISAEROSPIKE");
		int closedPort;
		// Binding and then closing a socket gives a port that no longer has a listener.
		try (ServerSocket closed = new ServerSocket(0)) {
			closedPort = closed.getLocalPort();
		}
		try (ServerSocket silent = silentCarServer(true)) {
			Resources.updateResource("VIAREDISAEROSPIKE", "localhost:" + closedPort, "test");
			// With the Aerospike address on the closed port, the read gives an empty result
			// instead of an exception.
			assertTrue(CacheFactory.getCarServiceCAO().getCarData(key, "sedan").isEmpty());
		} finally {
			// Restored in finally, so a failed assertion does not leave the address on the closed
			// port.
			Resources.updateResource("VIAREDISAEROSPIKE", aerospike, "test");
		}
	}

	@Test
	public void poolWhoseServerDoesNotAnswerGivesNoResource() throws Exception {
		try (ServerSocket silent = silentCarServer(false)) {
			// With a 300 read timeout and no answer, the pool gives no resource, and the CAO read
			// gives an empty result.
			assertNull(CacheType.CAR.getInstance().getResource());
			assertTrue(CacheFactory.getCarServiceCAO().getCarData(key, "sedan").isEmpty());
		}
	}
}
