/*
 * Wraps one Jedis connection for a single cache type and picks its kind at construction. When that
 * type's settings enable Aerospike, it is an Aerospike-backed Redis client; otherwise it is a
 * pooled connection from the type's JedisPoolManager. Most methods forward straight to the
 * matching Jedis command. Batched writes go in the order pipelined(), then phset/psetExpiry, then
 * sync(); the Aerospike client handles phset and psetExpiry itself and skips the pipeline. After
 * use, the connection is released with close(), or with closeBroken() after a failure.
 */
package com.allavan.redis;

import com.aerospike.jedis.ViaAerospikeRedisClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisException;

public class CacheClient {

	private static final Logger log = LoggerFactory.getLogger(CacheClient.class);

	/**
	 * After this many queued hset commands, phset flushes the pipeline itself. For example, 250
	 * phset calls flush at 100 and 200, leaving 50 for the caller's sync().
	 */
	private static final int SYNC_PIPELINE_COUNT = 100;

	private Jedis jedis = null;
	private CacheType cacheType = null;
	private int expiryTime;
	/**
	 * Stays null until pipelined() is called, so phset, psetExpiry and sync all depend on that
	 * call coming first.
	 */
	private Pipeline pipeline = null;
	/**
	 * Counts only hset commands queued since the last automatic flush; expiries queued by
	 * psetExpiry are not counted.
	 */
	private int pipelineCount = 0;
	/**
	 * Set once the connection has gone back to the pool, so a second close or closeBroken call
	 * does nothing.
	 */
	private boolean isReturned = false;

	/**
	 * The connection is taken at once, so a pooled resource stays held from construction until
	 * close or closeBroken.
	 */
	public CacheClient(CacheType cacheType, int expiryTime) {
		this.cacheType = cacheType;
		setJedis();
		this.expiryTime = expiryTime;
	}

	public void close() {
		close(true);
	}

	/**
	 * close(false) leaves the connection held. An Aerospike client is never given to the pool and
	 * is never marked returned.
	 */
	public void close(boolean closeClient) {
		if (isReturned) {
			return;
		}
		if (closeClient && !(jedis instanceof ViaAerospikeRedisClient)) {
			cacheType.getInstance().returnResource(jedis);
			isReturned = true;
		}
	}

	public Long hset(String key, String field, String value) {
		return jedis.hset(key, field, value);
	}
	
	public Long hsetnx(String key, String field, String value) {
		return jedis.hsetnx(key, field, value);
	}

	public Long hsetnx(byte[] key, byte[] field, byte[] value) {
		return jedis.hsetnx(key, field, value);
	}
	
	public void expire(String key) {
		jedis.expire(key, getExpiryTime());
	}

	/**
	 * pipelined() must have been called before this on the pooled path, because the command is
	 * queued on the pipeline field.
	 */
	public void phset(String key, String field, String value) {
		if (jedis instanceof ViaAerospikeRedisClient) {
			((ViaAerospikeRedisClient) jedis).phset(key, field, value);
			return;
		}
		pipeline.hset(key, field, value);
		pipelineCount++;
		// The counter resets after each automatic flush, so a flush happens every 100 queued
		// hsets.
		if (pipelineCount == SYNC_PIPELINE_COUNT) {
			sync();
			pipelineCount = 0;
		}
	}

	/**
	 * A ttl of -1 means leave the key without an expiry, so nothing is queued.
	 */
	public void psetExpiry(String key, int ttl) {
		if (ttl == -1) {
			return;
		}
		if (jedis instanceof ViaAerospikeRedisClient) {
			((ViaAerospikeRedisClient) jedis).psetExpiry(key, ttl);
			return;
		}
		pipeline.expire(key, ttl);
	}

	public String hget(String key, String field) {
		return jedis.hget(key, field);
	}

	public long hIncrBy(String key, String field, long value) {
		return jedis.hincrBy(key, field, value);
	}

	public double hIncrByFloat(String key, String field, double value) {
		return jedis.hincrByFloat(key, field, value);
	}

	public long incrBy(String key, long value) {
		return jedis.incrBy(key, value);
	}

	public double incrByFloat(String key, double value) {
		return jedis.incrByFloat(key, value);
	}

	public void rPush(String key, String value) {
		jedis.rpush(key, value);
	}

	public void lPush(String key, String value) {
		jedis.lpush(key, value);
	}

	public String rPop(String key) {
		return jedis.rpop(key);
	}

	public String lPop(String key) {
		return jedis.lpop(key);
	}

	public void lTrim(String key, int start, int end) {
		jedis.ltrim(key, start, end);
	}

	public List<String> hmget(String key, String... fields) {
		return jedis.hmget(key, fields);
	}

	public long lLength(String key) {
		return jedis.llen(key);
	}

	public List<String> lRange(String key, int start, int end) {
		return jedis.lrange(key, start, end);
	}

	private int getExpiryTime() {
		return this.expiryTime;
	}

	public void pipelined() {
		pipeline = jedis.pipelined();
	}

	/**
	 * Throws when pipelined() was never called, instead of failing later on a null pipeline.
	 */
	public void sync() {
		if (pipeline == null) {
			throw new JedisException("Pipeline is null. Invalid call");
		}
		pipeline.sync();
	}

	/**
	 * Returning the connection as broken lets the pool discard it rather than reuse it.
	 */
	public void closeBroken() {
		if (isReturned || jedis instanceof ViaAerospikeRedisClient) {
			return;
		}

		cacheType.getInstance().returnBrokenResource(jedis);
		isReturned = true;
	}

	/**
	 * When no setting is configured for the type, CacheFactory supplies a default
	 * MemoryCacheSetting, and its Aerospike flag decides the branch.
	 */
	private void setJedis() {
		MemoryCacheSetting setting = CacheFactory.getMemoryCacheSettings(cacheType);
		if (setting.isAeroSpikeEnabled()) {
			jedis = cacheType.getARC();
		} else {
			jedis = cacheType.getInstance().getResource();
		}
	}

	/**
	 * True only when the socket is connected and the server answers PING with exactly PONG.
	 */
	public boolean validateJedis() {
		return jedis.isConnected() && jedis.ping().equals("PONG");
	}

	public boolean isKeyAndFieldAvailable(String key, String field) {
		return jedis.hexists(key, field);
	}

	public boolean isKeyAvailable(String key) {
		return jedis.exists(key);
	}

	public boolean isKeyAvailable(byte[] key) {
		return jedis.exists(key);
	}

	/**
	 * A ttl of -1 returns -1 without contacting the server. The byte[] overload below has no such
	 * check and passes -1 to expire.
	 */
	public Long setExpiry(String key, int ttl) {
		if (ttl == -1) {
			return -1L;
		}
		return jedis.expire(key, ttl);
	}

	public Long getExpiry(String key) {
		return jedis.ttl(key);
	}

	public Map<String, String> getFieldValuesMap(String key) {
		return jedis.hgetAll(key);
	}

	public void setKeyAndValue(String key, String value) {
		jedis.set(key, value);
	}
	
	public void setKeyValueAndTtl(String key, String value, int ttl) {
		jedis.setex(key, ttl, value);
	}

	public List<String> getValues(String[] keys) {
		return jedis.mget(keys);
	}

	public String getValue(String key) {
		return jedis.get(key);
	}

	public byte[] getValue(byte[] key) {
		return jedis.get(key);
	}
	
	public long hdel(String key, String... field) {
		return jedis.hdel(key, field);
	}

	public long hdel(byte[] key, byte[]... field) {
		return jedis.hdel(key, field);
	}
	
	public Map<String, String> hgetAll(String key) {
		return jedis.hgetAll(key);
	}

	public Map<byte[], byte[]> hgetAll(byte[] key) {
		return jedis.hgetAll(key);
	}
	
    public Long deleteKey(String key) {
		return jedis.del(key);
	}

    public Long deleteKey(byte[] key) {
		return jedis.del(key);
	}

	public void deleteInBulk(String... keys) {
		jedis.del(keys);
	}

	public long scard(String key) {
		return jedis.scard(key);
	}

	public Set<String> keys(String pattern) {
		return jedis.keys(pattern);
	}

	public long zadd(String key, double score, String member) {
		return jedis.zadd(key, score, member);
	}

	public void zrem(String key, String member) {
		jedis.zrem(key, member);
	}

	public Long sadd(String key, String... members) {
		return jedis.sadd(key, members);
	}

	public Set<String> smembers(String key) {
		return jedis.smembers(key);
	}

	public long srem(String key, String... members) {
		return jedis.srem(key, members);
	}

	public byte[] hget(byte[] key, byte[] field) {
		return jedis.hget(key, field);
	}

	public Long hset(byte[] key, byte[] field, byte[] value) {
		return jedis.hset(key, field, value);
	}

	public Long setExpiry(byte[] key, int ttl) {
		return jedis.expire(key, ttl);
	}
	
	/**
	 * Counting from -inf to +inf covers every score, so the result is the sorted set's full size.
	 */
	public Long zcountForAll(String key) {
		return jedis.zcount(key, "-inf", "+inf");
	}
	
	public Set<String> zrange(String key, int startIndex, int endIndex) {
		return jedis.zrange(key, startIndex, endIndex);
	}

	/**
	 * EXPIREAT takes an absolute Unix time in seconds, not a duration, despite the parameter name.
	 */
	public Long setUnixExpiryTime(String key, long ttl) {
		return jedis.expireAt(key, ttl);
	}

	public String getSet(String key, String value) {
		return jedis.getSet(key, value);
	}

	public Boolean sismember(String key, String member) {
		return jedis.sismember(key, member);
	}

	public Double zscore(String key, String member) {
		return jedis.zscore(key, member);
	}

	/**
	 * Both bounds are unboxed, so a null start or end throws NullPointerException.
	 */
	public Set<String> zrangeByScore(String key, Long start, Long end) {
		return jedis.zrangeByScore(key, start.longValue(), end.longValue());
	}

	public String hmset(String key, Map<String, String> hash) {
		return jedis.hmset(key, hash);
	}
	
	public String hmset(byte[] key, Map<byte[],byte[]> hash) {
		return jedis.hmset(key, hash);
	}
	
}
