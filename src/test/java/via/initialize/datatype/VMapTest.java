/*
 * Tests VMap, a map kept in the Redis cache under CacheKey.INTL_CACHE_VALUE. A value put through
 * one instance is read by a fresh instance, and the stored entry carries a TTL. Listing the cache
 * in DISABLED_CACHE_MAPS makes an instance serve only its local copy, and clear empties the map.
 * Each test uses a random UUID key; tearDown resets the disabled list and removes the key.
 */
package via.initialize.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.b2c.data.Resources;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import via.initialize.initializer.CacheKey;
import via.initialize.utils.CommonCacheUtil;

public class VMapTest {

	private final String key = "vmap-test-" + UUID.randomUUID();

	private final VMap<String, String> map = newMap();

	private static VMap<String, String> newMap() {
		return new VMap<>(CacheKey.INTL_CACHE_VALUE, String.class, String.class, 5);
	}

	@After
	public void tearDown() {
		Resources.updateResource("DISABLED_CACHE_MAPS", "", "test");
		map.remove(key);
	}

	@Test
	public void putIsStoredWithTtlAndReadBackByAnotherMap() {
		map.put(key, "gold");
		assertEquals("gold", newMap().get(key));
		try (Jedis jedis = new Jedis(URI.create("redis://" + Resources.getCleanValue("VIAREDISAEROSPIKE")))) {
			// The Redis key is the cache name, a colon, the cache name again with an underscore,
			// and the map key in JSON quotes; the test expects a TTL between one second and 30
			// days.
			long ttl = jedis.ttl("INTL_CACHE_VALUE:INTL_CACHE_VALUE_\"" + key + "\"");
			assertTrue(ttl > 0 && ttl <= 30 * 24 * 3600);
		}
		map.remove(key);
		assertNull(newMap().get(key));
	}

	@Test
	public void disabledMapIsServedFromTheLocalMap() {
		map.put(key, "gold");
		Resources.updateResource("DISABLED_CACHE_MAPS", "USER_NAME, INTL_CACHE_VALUE", "test");
		assertEquals("gold", map.get(key));
		// While disabled, a fresh instance has no local copy and finds nothing.
		assertNull(newMap().get(key));
	}

	@Test
	public void viewsSeeEveryEntryAndClearEmptiesTheMap() {
		try {
			for (int i = 0; i < 7; i++) {
				map.put(key + i, "gold" + i);
			}
			assertFalse(map.isEmpty());
			assertEquals(7, map.entrySet().size());
			assertEquals(7, map.values().size());
			assertTrue(map.containsValue("gold0"));

			Set<String> keys = new HashSet<>();
			for (int i = 0; i < 7; i++) {
				keys.add(key + i);
			}
			// Storing the key set lets a fresh instance list entries it never put itself.
			CommonCacheUtil.storeKeySetInCache(CacheKey.INTL_CACHE_VALUE, keys);
			assertEquals(7, newMap().entrySet().size());
		} finally {
			map.clear();
		}
		assertTrue(map.isEmpty());
		assertNull(newMap().get(key + 0));
	}
}
