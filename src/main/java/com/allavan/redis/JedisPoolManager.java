/*
 * Keeps one Jedis connection pool per CacheType in a static map, each built from that type's
 * MemoryCacheSetting. initialize() builds a manager for every CacheType value and then destroys
 * the pools it replaced. destroy(cacheType) does the same swap for one type. Until one of them has
 * stored a manager for a type, getManagerInstance returns null for it. Callers borrow with
 * getResource and give connections back with returnResource or returnBrokenResource, which keeps a
 * per-manager counter that getPoolStatuses reports.
 */
package com.allavan.redis;

import com.allavan.accounts.content.MailType;
import com.allavan.b2c.util.LoggerUtility;
import com.allavan.b2c.util.TimingLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * This class manages connections to multiple instances of Redis servers.
 * It uses a Map to store one JedisPoolManager per {@link CacheType}.
 */
public class JedisPoolManager{

	private static Logger				logger				= LoggerFactory.getLogger(JedisPoolManager.class);
	/**
	 * One manager per cache type. initialize() replaces every entry and destroy() replaces one
	 * entry.
	 */
	private static Map<CacheType, JedisPoolManager>	jedisPoolManagerMap	= new HashMap<>();

	private JedisPool					pool;
	private CacheType					cacheType;
	/**
	 * Counts connections handed out by this manager: it rises on each successful borrow and falls
	 * on each non-null return. It is reported as numActive and is not read from the pool itself.
	 */
	private AtomicInteger poolSize = new AtomicInteger(0);

	/**
	 * Creates an instance of the class.
	 */

	private JedisPoolManager(final CacheType cacheType){
		// Settings are read only here, so changed settings take effect only when initialize or
		// destroy builds a new manager.
		MemoryCacheSetting setting = CacheFactory.getMemoryCacheSettings(cacheType);
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(setting.getMaxTotal());
		config.setMaxIdle(setting.getMaxIdle());
		config.setMaxWaitMillis(setting.getMaxWaitMillis());
		config.setTestOnBorrow(setting.isTestOnBorrow());
		config.setTestWhileIdle(setting.isTestWhileIdle());
		config.setMinEvictableIdleTimeMillis(setting.getMinEvictableIdleTimeMillis());
		config.setTimeBetweenEvictionRunsMillis(setting.getTimeBetweenEvictionRunsMillis());
		config.setNumTestsPerEvictionRun(setting.getNumTestsPerEvictionRun());
		// readTimeOut from the settings becomes the pool's connection timeout in milliseconds.
		pool = new JedisPool(config, setting.getServer(), setting.getPort(), setting.getReadTimeOut());
		this.cacheType = cacheType;
	}

	public static void initialize(){
		// Old managers are collected first and destroyed only after the map holds their
		// replacements, so lookups move to the new pools before the old ones close.
		List<JedisPoolManager> existingJedisPoolManagerList = new ArrayList<>();
		if(jedisPoolManagerMap != null && jedisPoolManagerMap.size() > 0){
			for (CacheType cacheType : jedisPoolManagerMap.keySet()){
				JedisPoolManager jedisPoolManager = jedisPoolManagerMap.get(cacheType);
				if(jedisPoolManager != null){
					existingJedisPoolManagerList.add(jedisPoolManager);
				}
			}
		}
		for (CacheType cacheType : CacheType.values()){
			JedisPoolManager jedisPoolManager = new JedisPoolManager(cacheType);
			jedisPoolManagerMap.put(cacheType, jedisPoolManager);
		}

		for (JedisPoolManager jedisPoolManager : existingJedisPoolManagerList){
			jedisPoolManager.getPool().destroy();
		}
	}

	/**
	 * Returns Jedis object.
	 * 
	 * @return Jedis
	 */

	public Jedis getResource(){
		// Labelled with the cache type so timing and failure reports show which pool was slow.
		TimingLogger timingLogger = new TimingLogger(TimingLogger.TimingLoggerType.REDIS, "JedisPool.getResource for " + cacheType.name(), MailType.REDIS_FAILURE);
		Jedis jedis = null;
		try{
			jedis = getPool().getResource();
			poolSize.incrementAndGet();
		}
		catch (Exception e){
			// Any failure on the first borrow gets exactly one retry. If the retry succeeds, it
			// logs the current counter and an error saying the second attempt worked.
			try{
				timingLogger.doSplitLogging();
				jedis = getPool().getResource();
				poolSize.incrementAndGet();
				String msg = getCacheType().name() + " Redis pool size is " + poolSize.get();
				LoggerUtility.printLogs(msg, LoggerUtility.TYPE.REDIS_POOL, poolSize.get(), MailType.REDIS_FAILURE, true, 300);
				logger.error("Got the connection in second time");
			}
			catch (Exception e1){
				// When the retry also fails, the exception is only logged and null is returned, so
				// callers must handle a null Jedis.
				logger.error("Not able to get Resources from flight pool ", e1);
			}
		}finally{
			// Split logging runs here on every path; after a retry it runs a second time.
			timingLogger.doSplitLogging();
		}
		return jedis;
	}

	private JedisPool getPool(){
		return pool;
	}

	/**
	 * To return Jedis To Jedis pool.
	 * 
	 * @param jedis
	 */

	public void returnResource(Jedis jedis){
		// A null argument is ignored, so a failed borrow that returned null never lowers the
		// counter.
		if(jedis != null){
			poolSize.decrementAndGet();
			getPool().returnResource(jedis);
		}
	}

	/**
	 * To Return Broken Jedis To Jedis.
	 * 
	 * @param jedis
	 */

	public void returnBrokenResource(Jedis jedis){
		if(jedis != null){
			// The broken connection goes back so the pool can discard it, and the counter drops as
			// it does for a normal return.
			poolSize.decrementAndGet();
			getPool().returnBrokenResource(jedis);	
		}
	}

	/**
	 * Destroy JedisPool instance.
	 */
	public static synchronized void destroy(CacheType cacheType){
		// This method replaces the pool rather than only closing it: it builds the new manager,
		// stores it, then destroys the old pool. If no manager existed, existingPoolManager is
		// null and the destroy call throws. The exception is logged, and the new manager stays
		// stored.
		try{
			JedisPoolManager poolManager = new JedisPoolManager(cacheType);
			JedisPoolManager existingPoolManager = jedisPoolManagerMap.get(cacheType);
			jedisPoolManagerMap.put(cacheType, poolManager);
			existingPoolManager.getPool().destroy();
		}catch (Exception e){
			logger.error("Error while destroying JedisPoolManager", e);
		}
	}

	/**
	 * Returns null for a null type and for a type that has no stored manager.
	 */
	public static JedisPoolManager getManagerInstance(CacheType cacheType) {
		if (cacheType == null){
			return null;
		}
		return jedisPoolManagerMap.get(cacheType);
	}

	private CacheType getCacheType(){
		return cacheType;
	}
	
	/**
	 * Returns one entry per CacheType value, in enum order. The entry is null for any type without
	 * a manager.
	 */
	public static List<PoolStatus> getPoolStatuses(){
		List<PoolStatus> poolStatuses = new ArrayList<>();
		CacheType[] cacheTypes = CacheType.values();
		for(CacheType cacheType : cacheTypes){
			poolStatuses.add(getPoolStatus(cacheType));
		}
		return poolStatuses;
	}
	
	private static PoolStatus getPoolStatus(CacheType cacheType){
		if(jedisPoolManagerMap != null && jedisPoolManagerMap.get(cacheType) != null){
			JedisPoolManager poolManager = jedisPoolManagerMap.get(cacheType);
			MemoryCacheSetting setting = CacheFactory.getMemoryCacheSettings(cacheType);
			// maxActive and maxIdle come from the settings re-read now, not from the live pool,
			// while numActive is this manager's borrow counter.
			return new PoolStatus(cacheType, setting.getMaxTotal(), setting.getMaxIdle(), poolManager.poolSize.get());
		}
		return null;
	}
}
