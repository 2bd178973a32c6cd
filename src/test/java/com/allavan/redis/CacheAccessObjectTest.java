package com.allavan.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;
import com.allavan.b2c.util.SystemProperties;

import java.net.ServerSocket;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class CacheAccessObjectTest {

	private static final String SETTINGS = Resources.getValue("MEMORY_CACHE_SETTINGS");

	private final String key = "cao-test-" + UUID.randomUUID();

	private Jedis redis;

	@Before
	public void setUp() {
		CacheFactory.init();
		redis = new Jedis(URI.create("redis://" + Resources.getCleanValue("VIAREDISAEROSPIKE")));
	}

	@After
	public void tearDown() {
		Resources.updateResource("MEMORY_CACHE_SETTINGS", SETTINGS, "test");
		CacheFactory.init();
		redis.del(key, prefixed("GN"), prefixed("CAR"));
		redis.close();
	}

	private String prefixed(String typeCode) {
		return SystemProperties.getCurrentEnvironment() + "_" + typeCode + "_" + key;
	}

	/** Points the pool of CAR at a server that accepts connections and never answers. */
	private ServerSocket silentCarServer(boolean aeroSpikeEnabled) throws Exception {
		ServerSocket silent = new ServerSocket(0);
		Resources.updateResource("MEMORY_CACHE_SETTINGS", SETTINGS.replace(
				"{\"CacheType\":\"CAR\",\"redisEnabled\":true,\"server\":\"localhost\",\"port\":6379}",
				"{\"CacheType\":\"CAR\",\"redisEnabled\":true,\"server\":\"localhost\",\"port\":" + silent.getLocalPort()
						+ ",\"readTimeOut\":300,\"aeroSpikeEnabled\":" + aeroSpikeEnabled + "}"), "test");
		CacheFactory.init();
		return silent;
	}

	@Test
	public void pipelinedHashFieldKeepsItsTtlUnderTheTypePrefix() {
		GeneralRedisCAO cao = CacheFactory.getGeneralRedisCAO(true);
		cao.setKeyFieldValue(key, "city", "Goa", 120);
		cao.free();
		assertEquals("Goa", redis.hget(prefixed("GN"), "city"));
		long ttl = redis.ttl(prefixed("GN"));
		assertTrue(ttl > 0 && ttl <= 120);

		GeneralRedisCAO counter = CacheFactory.getGeneralRedisCAO();
		counter.hIncrBy(key, "hits", 2);
		assertEquals("2", counter.hget(key, "hits"));
	}

	@Test
	public void compressedValueRoundTrips() {
		GeneralRedisCAO cao = CacheFactory.getGeneralRedisCAO(false, true);
		cao.hset(key, "page", "Hôtel de Goa");
		byte[] stored = redis.hget(prefixed("GN").getBytes(), "page".getBytes());
		assertArrayEquals(new byte[] { 0x1f, (byte) 0x8b }, new byte[] { stored[0], stored[1] });
		assertEquals("Hôtel de Goa", cao.get(key, "page"));
		cao.setDoCompression(false);
	}

	@Test
	public void otpHitsAreCountedAndExpire() {
		OTPVerificationCAO cao = CacheFactory.getOTPVerificationCAO();
		assertEquals(1, cao.updateHitCountEntry(key, "9876543210", 1, 60));
		assertEquals(2, cao.updateHitCountEntry(key, "9876543210", 1, 60));
		assertTrue(cao.isOTPAvailable(key, "9876543210"));
		long ttl = redis.ttl(key);
		assertTrue(ttl > 0 && ttl <= 60);
	}

	@Test
	public void redisMapPutGetRemove() {
		RedisMap<HashMap> gst = new RedisMap<>(HashMap.class, MAPTYPE.GST_USER_DATA);
		HashMap<String, Integer> value = new HashMap<>(Collections.singletonMap("gstin", 27));
		gst.put(key, value);
		assertEquals(value, gst.get(key));
		gst.remove(key);
		assertNull(gst.get(key));

		RedisMap<Map> busConfig = new RedisMap<>(Map.class, MAPTYPE.BUS_CONFIG);
		busConfig.put(key, Collections.singletonMap("seats", 40));
		assertEquals(40, busConfig.get(key).get("seats"));
		busConfig.remove(key);
		assertNull(busConfig.get(key));
	}

	@Test
	public void aeroSpikeEnabledTypeGoesThroughTheAerospikeClient() throws Exception {
		try (ServerSocket silent = silentCarServer(true)) {
			CacheFactory.getCarServiceCAO().storeCarData(key, "sedan", "Dzire", 90);
		}
		assertEquals("Dzire", redis.hget(prefixed("CAR"), "sedan"));
		long ttl = redis.ttl(prefixed("CAR"));
		assertTrue(ttl > 0 && ttl <= 90);
	}

	@Test
	public void poolWhoseServerDoesNotAnswerGivesNoResource() throws Exception {
		try (ServerSocket silent = silentCarServer(false)) {
			assertNull(CacheType.CAR.getInstance().getResource());
			assertTrue(CacheFactory.getCarServiceCAO().getCarData(key, "sedan").isEmpty());
		}
	}
}
