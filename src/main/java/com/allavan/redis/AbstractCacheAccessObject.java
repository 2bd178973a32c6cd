/*
 * Wraps a cache client (the imports show Jedis, a Redis library) with key namespacing, optional
 * GZip compression of hash values, and logging of failures. Each operation obtains a CacheClient
 * through getClient, prefixes the key through getKey with the cache type code, calls the client,
 * and closes it in a finally block with close(!keepClient), so a kept client stays open. On a
 * JedisConnectionException, closeBroken discards the connection and clears the shared client
 * field, so the next getClient builds a fresh one. Several write and list operations make a second
 * attempt. Bulk pipelining needs this order: setKeepClient(true), pipelined(), the p-prefixed
 * writes, sync(), then free().
 */
package com.allavan.redis;

import com.allavan.b2c.exceptions.RedisException;
import com.allavan.b2c.util.ByteUtility;
import com.allavan.b2c.util.DeCompressionUtility;
import com.allavan.gds.util.BooleanUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * Base for typed cache access objects: a subclass supplies getCacheType, which sets the key prefix
 * and the name used in log messages, and may override getExpiryTime to change the TTL handed to
 * every new CacheClient and to psetExpiry(String).
 */
public abstract class AbstractCacheAccessObject implements MemoryCache {

	protected static final Logger logger_ = LoggerFactory
			.getLogger(AbstractCacheAccessObject.class.getName());

	protected static final String DELIMITER = ":";

	/**
	 * Equals 3,600,000. It is passed to each CacheClient constructor and used as the TTL by
	 * psetExpiry(String), unless a subclass overrides getExpiryTime.
	 */
	protected static final int DEFAULT_EXPIRY_TIME = 60 * 60 * 1000;

	/**
	 * Shared client, filled only while keepClient is true and reset to null by closeBroken. Most
	 * methods declare a local variable with the same name, so inside them "client" means the local
	 * instance, not this field.
	 */
	protected CacheClient client = null;

	/**
	 * When true, the String hset, hsetnx, get(String,String) and setExpireTime go through the
	 * byte-array API with UTF-8 keys, and values are GZip-compressed. Entries written this way
	 * must be read with get(String,String), which decompresses; hget(String,String) returns the
	 * stored value as is.
	 */
	protected boolean doCompression = false;

	/**
	 * Called on every getKey and getClient, and for every log message, so it should be cheap and
	 * return the same type on each call.
	 */
	protected abstract CacheType getCacheType();

	/**
	 * When true, a single client is kept and reused across calls until free()
	 * is called.
	 */
	protected boolean keepClient = false;

	/**
	 * Must be set before pipelined() or sync(), because both throw RedisException while this is
	 * false.
	 */
	public void setKeepClient(boolean keep) {
		this.keepClient = keep;
	}

	/**
	 * With keepClient set, the client is created lazily on first use and reused until closeBroken
	 * clears it. Otherwise each call builds a new client, and the caller's finally block closes it
	 * with close(true). Each new client receives the cache type and getExpiryTime().
	 */
	private CacheClient getClient() {
		if (keepClient) {
			if (client == null) {
				client = new CacheClient(getCacheType(), getExpiryTime());
			}
			return client;
		}

		return new CacheClient(getCacheType(), getExpiryTime());
	}

	/**
	 * Prefixes the key with the cache type code and an underscore. For example, code "HT" and key
	 * "42" give "HT_42". A null code leaves the key unchanged. All String operations route their
	 * key through here, so two cache types with different codes never share a key.
	 */
	public String getKey(String key) {
		if (getCacheType().getCacheTypeCode() == null) {
			return key;
		}

		StringBuffer sBuf = new StringBuffer(getCacheType().getCacheTypeCode());
		sBuf.append("_").append(key);
		return sBuf.toString();
	}

	/**
	 * Byte variant of getKey. It decodes the key with the platform default charset, prefixes it as
	 * the String version does, and re-encodes the result with ByteUtility.changeAndGetUTF8Byte. A
	 * null type code returns the same array.
	 */
	protected byte[] getKey(byte[] key) {

		if (getCacheType().getCacheTypeCode() == null) {
			return key;
		}

		StringBuffer sBuf = new StringBuffer(getCacheType().getCacheTypeCode());
		sBuf.append("_").append(new String(key));
		return ByteUtility.changeAndGetUTF8Byte(sBuf.toString());

	}

	/**
	 * Makes at most two attempts. The first call that returns is converted through
	 * BooleanUtility.isBoolean. A JedisConnectionException is logged, the client is discarded, and
	 * the loop tries again. After two connection failures the method returns false. Other
	 * exceptions are not caught and reach the caller after the finally block runs.
	 */
	protected boolean hset(byte[] key, byte[] field, byte[] value) {
		int retryCount = 0;

		// retryCount takes the values 0 and 1, so the body runs at most twice.
		do {
			CacheClient client = null;
			try {
				client = getClient();
				return BooleanUtility.isBoolean(client.hset(getKey(key), field, value));
			} catch (JedisConnectionException e) {
				String msg = "Not able to insert entry into redis for retryCount " + retryCount + " ,key is "
						+ new String(key) + " , value is " + new String(value) + " and cacheType: "
						+ getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				// Runs on the return path as well as after a failure. It passes true for a
				// per-call client and false for a kept one.
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);
		return false;

	}

	public boolean hset(String key, String field, String value) {
		int retryCount = 0;

		do {
			CacheClient client = null;
			try {
				client = getClient();
				// The namespaced key is built first and then converted to UTF-8 bytes. The field
				// is encoded without a prefix, and only the value is compressed.
				if (doCompression) {
					byte[] keyBytes = ByteUtility.changeAndGetUTF8Byte(getKey(key));
					byte[] fieldBytes = ByteUtility.changeAndGetUTF8Byte(field);
					byte[] compressedValue = DeCompressionUtility.compressByGZip(value);
					return BooleanUtility.isBoolean(client.hset(keyBytes, fieldBytes, compressedValue));

				} else {
					return BooleanUtility.isBoolean(client.hset(getKey(key), field, value));
				}
			} catch (JedisConnectionException e) {
				String msg = "Not able to insert entry into redis for retryCount " + retryCount + " ,key is " + key
						+ " , value is " + value + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);
		return false;

	}

	/**
	 * Same two-attempt shape as hset(String,String,String), but calls client.hsetnx. The
	 * compression branch encodes the key, field and value exactly as hset does, so both write the
	 * same stored form.
	 */
	protected boolean hsetnx(String key, String field, String value) {
		int retryCount = 0;

		do {
			CacheClient client = null;
			try {
				client = getClient();
				if (doCompression) {
					byte[] keyBytes = ByteUtility.changeAndGetUTF8Byte(getKey(key));
					byte[] fieldBytes = ByteUtility.changeAndGetUTF8Byte(field);
					byte[] compressedValue = DeCompressionUtility.compressByGZip(value);
					return BooleanUtility.isBoolean(client.hsetnx(keyBytes, fieldBytes, compressedValue));

				} else {
					return BooleanUtility.isBoolean(client.hsetnx(getKey(key), field, value));
				}
			} catch (JedisConnectionException e) {
				String msg = "Not able to insert entry into redis for retryCount " + retryCount + " ,key is " + key
						+ " , value is " + value + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);
		return false;

	}

	/**
	 * Appends at the tail of the list. It returns after the first call that succeeds. After two
	 * connection failures it returns silently, so the caller cannot tell whether the push
	 * happened.
	 */
	public void rPush(String key, String value) {

		int retryCount = 0;

		do {
			CacheClient client = null;
			try {
				client = getClient();
				client.rPush(getKey(key), value);
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to RPUSH into redis for retryCount " + retryCount + " ,key is " + key
						+ " , value is " + value + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);

	}

	/**
	 * Prepends at the head of the list, with the same two-attempt handling as rPush.
	 */
	public void lPush(String key, String value) {

		int retryCount = 0;

		do {
			CacheClient client = null;
			try {
				client = getClient();
				client.lPush(getKey(key), value);
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to LPUSH into redis for retryCount " + retryCount + " ,key is " + key
						+ " , value is " + value + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);

	}

	/**
	 * Pops from the head. If both attempts hit a connection failure, value is still null, which
	 * looks the same as popping from an empty or absent list.
	 */
	public String lPop(String key) {
		String value = null;
		int retryCount = 0;
		do {
			CacheClient client = null;
			try {
				client = getClient();
				value = client.lPop(getKey(key));
				return value;
			} catch (JedisConnectionException e) {
				String msg = "Not able to LPOP session from redis for retryCount " + retryCount + " ,key is " + key
						+ " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;
		} while (retryCount < 2);
		return value;

	}

	/**
	 * Pops from the tail, with the same two-attempt handling and null result as lPop.
	 */
	public String rPop(String key) {
		String value = null;
		int retryCount = 0;
		do {
			CacheClient client = null;
			try {
				client = getClient();
				value = client.rPop(getKey(key));
				return value;
			} catch (JedisConnectionException e) {
				String msg = "Not able to RPOP session from redis for retryCount " + retryCount + " ,key is " + key
						+ " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;
		} while (retryCount < 2);
		return value;
	}

	/**
	 * Passes the start and end indexes to the client unchanged. The result is null when both
	 * attempts fail.
	 */
	public List<String> lRange(String key, int startIndex, int endIndex) {

		List<String> value = null;
		int retryCount = 0;
		do {
			CacheClient client = null;
			try {
				client = getClient();
				value = client.lRange(getKey(key), startIndex, endIndex);
				return value;
			} catch (JedisConnectionException e) {
				String msg = "Not able to LRANGE session from redis for retryCount " + retryCount + " ,key is " + key
						+ " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;
		} while (retryCount < 2);
		return value;

	}

	/**
	 * Passes the range to client.lTrim. It gives no result, and after two connection failures it
	 * returns silently.
	 */
	protected void lTrim(String key, int startIndex, int endIndex) {
		int retryCount = 0;
		do {
			CacheClient client = null;
			try {
				client = getClient();
				client.lTrim(getKey(key), startIndex, endIndex);
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to LTRIM session from redis for retryCount " + retryCount + " ,key is " + key
						+ " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;
		} while (retryCount < 2);

	}

	/**
	 * Returns 0 when both attempts fail, which cannot be told apart from an empty list.
	 */
	public long listLength(String key) {
		long value = 0;
		int retryCount = 0;
		do {
			CacheClient client = null;
			try {
				client = getClient();
				value = client.lLength(getKey(key));
				return value;
			} catch (JedisConnectionException e) {
				String msg = "Not able to get length of list from redis for retryCount " + retryCount + " ,key is "
						+ key + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;
		} while (retryCount < 2);

		return value;

	}

	/**
	 * Marks the given client as broken and clears the shared field, so that while keepClient is
	 * true the next getClient builds a new connection instead of reusing the failed one. The
	 * caller's finally block still calls close on the same local instance afterwards.
	 */
	private void closeBroken(CacheClient localClient) {
		localClient.closeBroken();
		client = null;
	}

	/**
	 * Reads the raw string even when doCompression is true. Compressed entries must be read
	 * through get(String,String) instead.
	 */
	public String hget(String key, String field) {

		String value = null;
		int retryCount = 0;

		do {
			CacheClient client = null;
			try {
				client = getClient();
				value = client.hget(getKey(key), field);
				return value;
			} catch (JedisConnectionException e) {
				String msg = "Not able to retrieve value from redis for retryCount " + retryCount + " ,key is " + key
						+ " , field is " + field + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);

			} finally {
				client.close(!keepClient);
			}
			retryCount++;

		} while (retryCount < 2);
		return value;

	}

	/**
	 * Queues a hash write on the pipeline. It has no finally block, so the client is not closed
	 * here and stays available for the later sync(). On a connection failure it first tries to
	 * flush what is queued, ignoring any error from that, and then discards the client. The
	 * while(true) loop stops after two attempts.
	 */
	protected void phset(String key, String field, String value) {
		int retryCount = 0;
		while (true) {
			CacheClient client = null;
			try {
				client = getClient();
				client.phset(getKey(key), field, value);
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to pipeline entry into redis for retryCount " + retryCount + " ,key is " + key
						+ " , value is " + value + " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				try {
					client.sync();
				} catch (Exception e1) {

				}
				closeBroken(client);
			}
			retryCount++;

			if (retryCount >= 2) {
				break;
			}
		}
	}

	/**
	 * Uses getExpiryTime(), so a subclass override also changes this TTL.
	 */
	protected void psetExpiry(String key) {
		psetExpiry(key, getExpiryTime());
	}

	/**
	 * Queues an expiry on the pipeline with the same failure handling as phset: an attempt to
	 * flush, closeBroken, then at most one more attempt.
	 */
	protected void psetExpiry(String key, int ttl) {
		int retryCount = 0;
		while (true) {
			CacheClient client = null;
			try {
				client = getClient();
				client.psetExpiry(getKey(key), ttl);
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to set expiry time through pipeline" + retryCount + " ,key is " + key
						+ " and cacheType: " + getCacheType().name();
				logger_.error(msg, e);
				try {
					client.sync();
				} catch (Exception e1) {

				}
				closeBroken(client);
			}
			retryCount++;

			if (retryCount >= 2) {
				break;
			}
		}

	}

	/**
	 * Override point for the TTL given to every new CacheClient and to psetExpiry(String).
	 */
	protected int getExpiryTime() {
		return DEFAULT_EXPIRY_TIME;
	}

	/**
	 * Closes the held client and then turns keepClient off, so later calls go back to per-call
	 * clients. It must be the last call of a bulk sequence, after sync().
	 */
	public void free() {
		if (client != null) {
			client.close(keepClient);
		}
		keepClient = false;
	}

	/**
	 * Switches the kept client into pipeline mode and guards first, so per-call clients are never
	 * pipelined. It makes at most two attempts. A failure on the second attempt only logs, and the
	 * method returns without a pipeline being open.
	 */
	protected void pipelined() {
		if (!keepClient) {
			throw new RedisException(
					"Pipelined is allowed only when keepClient is true. " + "Use it only for bulk operations");
		}

		CacheClient client = null;
		int retryCount = 0;
		while (true) {
			try {
				client = getClient();
				client.pipelined();
				return;
			} catch (JedisConnectionException e) {
				String msg = "Not able to pipeline Jedis for retryCount " + retryCount + " and cacheType: "
						+ getCacheType().name();
				logger_.error(msg, e);
				closeBroken(client);
			}
			retryCount++;

			if (retryCount >= 2) {
				break;
			}
		}

	}

	/**
	 * Flushes the pipeline on the kept client in a single attempt. On a connection failure,
	 * closeBroken clears the field, and any queued commands are lost along with the connection.
	 */
	protected void sync() {
		if (!keepClient) {
			throw new RedisException(
					"Sync/Pipeline is allowed only when keepClient is true. " + "Use it only for bulk operations");

		}
		try {
			getClient().sync();
		} catch (JedisConnectionException e) {
			String msg = "Not able to sync Jedis  for cacheType: " + getCacheType().name();
			logger_.error(msg, e);
			closeBroken(client);
		}

	}

	/**
	 * Passes -1, the value that the three-argument version treats as "no TTL".
	 */
	public void setKeyAndValue(String key, String value) {
		setKeyAndValue(key, value, -1);
	}

	/**
	 * A ttl of exactly -1 stores the value with no expiry. Any other value goes through
	 * setKeyValueAndTtl. doCompression is not applied here. Every exception is logged and
	 * swallowed, so the caller gets no sign that the write failed.
	 */
	public void setKeyAndValue(String key, String value, int ttl) {
		CacheClient client = null;
		try {
			client = getClient();
			if (ttl == -1) {
				client.setKeyAndValue(getKey(key), value);
			} else {
				client.setKeyValueAndTtl(getKey(key), value, ttl);
			}
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while setting key: " + key + " & value:- " + value, e);
			return;
		} catch (Exception e) {
			logger_.error("Error occured while setting key: " + key + " & value:- " + value, e);
			return;
		} finally {
			client.close(!keepClient);
		}

	}

	/**
	 * Single attempt, no retry. With compression on, it reads the bytes under the UTF-8 namespaced
	 * key and field and passes them to DeCompressionUtility.deCompressByGZip, which reverses what
	 * the compressed hset and hsetnx write. Any failure returns null.
	 */
	protected String get(String key, String field) {
		CacheClient client = null;
		String value = null;
		try {
			client = getClient();
			if (doCompression) {
				byte[] byteValue = client.hget(ByteUtility.changeAndGetUTF8Byte(getKey(key)),
						ByteUtility.changeAndGetUTF8Byte(field));
				value = DeCompressionUtility.deCompressByGZip(byteValue);
			} else {
				value = client.hget(getKey(key), field);
			}

		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting data: ", e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting data: ", e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;
	}

	/**
	 * Byte-array hash read without decompression. The key is namespaced through getKey(byte[]),
	 * the field is not, and any failure returns null.
	 */
	protected byte[] hget(byte[] key, byte[] field) {
		CacheClient client = null;
		byte[] value = null;
		try {
			client = getClient();
			value = client.hget(getKey(key), field);

		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting data: ", e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting data: ", e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;
	}

	/**
	 * Performs the same client.hget call as hget(byte[], byte[]) and handles failures the same
	 * way.
	 */
	protected byte[] get(byte[] key, byte[] field) {
		CacheClient client = null;
		byte[] value = null;
		try {
			client = getClient();
			value = client.hget(getKey(key), field);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting data: ", e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting data: ", e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;
	}

	/**
	 * Returns the map from client.getFieldValuesMap for the namespaced key, or null on any
	 * failure.
	 */
	protected Map<String, String> getFieldAndValues(String key) {
		Map<String, String> fieldValueMap = null;
		CacheClient client = null;
		try {
			client = getClient();
			fieldValueMap = client.getFieldValuesMap(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting Field & Values for key: " + key, e);
			return fieldValueMap;
		} catch (Exception e) {
			logger_.error("Error occured while getting Field & Values for key: " + key, e);
			return fieldValueMap;
		} finally {
			client.close(!keepClient);
		}
		return fieldValueMap;
	}

	/**
	 * Returns false on any failure as well as when the key or field is absent, so false does not
	 * prove absence.
	 */
	protected boolean isKeyAndFieldAvailable(String key, String field) {
		CacheClient client = null;
		boolean isAvailable = false;
		try {
			client = getClient();
			isAvailable = client.isKeyAndFieldAvailable(getKey(key), field);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting key : " + key + "& field :" + field, e);
			return isAvailable;
		} catch (Exception e) {
			logger_.error("Error occured while getting key : " + key + "& field :" + field, e);
			return isAvailable;
		} finally {
			client.close(!keepClient);
		}
		return isAvailable;
	}

	/**
	 * Same handling as isKeyAndFieldAvailable: any error reads as "not available".
	 */
	protected boolean isKeyAvailable(String key) {
		CacheClient client = null;
		boolean isAvailable = false;
		try {
			client = getClient();
			logger_.debug("Is client Null " + client);
			isAvailable = client.isKeyAvailable(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting key : " + key, e);
			return isAvailable;
		} catch (Exception e) {
			logger_.error("Error occured while getting key : " + key, e);
			return isAvailable;
		} finally {
			logger_.debug("Is client Null finally " + client);
			client.close(!keepClient);
		}
		return isAvailable;
	}

	/**
	 * Byte-key variant. The namespaced key is produced by getKey(byte[]), and log messages print
	 * the array reference, not its content.
	 */
	protected boolean isKeyAvailable(byte[] key) {
		CacheClient client = null;
		boolean isAvailable = false;
		try {
			client = getClient();
			isAvailable = client.isKeyAvailable(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting key : " + key, e);
			return isAvailable;
		} catch (Exception e) {
			logger_.error("Error occured while getting key : " + key, e);
			return isAvailable;
		} finally {
			client.close(!keepClient);
		}
		return isAvailable;
	}

	/**
	 * The parameter is overwritten with the namespaced key, so the log messages below show the
	 * prefixed form. A result of 0 is only logged, and the method neither throws nor returns a
	 * status.
	 */
	public void setExpireTime(String key, int ttl) {
		CacheClient client = null;
		try {
			client = getClient();
			key = getKey(key);
			Long value = 0L;
			if (doCompression) {
				byte[] keyBytes = ByteUtility.changeAndGetUTF8Byte(key);
				value = client.setExpiry(keyBytes, ttl);
			} else {
				value = client.setExpiry(key, ttl);
			}
			if (value == 0) {
				logger_.error("Unable to set timeout for key , since the key already "
						+ "has an associated timeout  or the key does not exist. " + key);
			}
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while setting expiry time for key:-" + key + " & TTL:-" + ttl, e);
			return;
		} catch (Exception e) {
			logger_.error("Error occured while setting expiry time for key:-" + key + " & TTL:-" + ttl, e);
			return;
		} finally {
			client.close(!keepClient);
		}

	}

	/**
	 * Returns 0L on any failure, so a failed lookup is indistinguishable from a 0 result from
	 * client.getExpiry.
	 */
	public Long getExpireTime(String key) {

		CacheClient client = null;
		Long value = 0L;
		try {
			client = getClient();
			key = getKey(key);
			value = client.getExpiry(key);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting expiry time for key:-" + key, e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting expiry time for key:-" + key, e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;

	}

	/**
	 * Namespaces the keys before getting a client. addNameSpace rewrites the caller's array in
	 * place, so the caller sees prefixed keys afterwards. Returns null on any failure.
	 */
	protected List<String> getBulkValues(String[] keys) {
		CacheClient client = null;
		List<String> values = null;
		String[] keysToFind = addNameSpace(keys);
		try {
			client = getClient();
			values = client.getValues(keysToFind);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting keys in bulk", e);
			return values;
		} catch (Exception e) {
			logger_.error("Error occured while getting keys in bulk", e);
			return values;
		} finally {
			client.close(!keepClient);
		}
		return values;
	}

	/**
	 * Plain string read of the namespaced key. Returns null on failure or when the client returns
	 * nothing.
	 */
	public String getValue(String key) {
		CacheClient client = null;
		String value = null;
		try {
			client = getClient();
			value = client.getValue(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting keys in bulk", e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting keys in bulk", e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;
	}

	/**
	 * Byte-array variant of getValue, namespaced through getKey(byte[]).
	 */
	public byte[] getValue(byte[] key) {
		CacheClient client = null;
		byte[] value = null;
		try {
			client = getClient();
			value = client.getValue(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting keys in bulk", e);
			return value;
		} catch (Exception e) {
			logger_.error("Error occured while getting keys in bulk", e);
			return value;
		} finally {
			client.close(!keepClient);
		}
		return value;
	}

	/**
	 * Copies the list into a new array first, so the in-place prefixing in addNameSpace changes
	 * that copy and leaves the caller's list untouched.
	 */
	protected List<String> getBulkValues(List<String> keys) {
		String[] keysArr = new String[keys.size()];
		keys.toArray(keysArr);
		return getBulkValues(keysArr);
	}

	/**
	 * Rewrites each element in place through getKey and returns the same array. For example, with
	 * code "HT", {"a","b"} becomes {"HT_a","HT_b"}. Calling it twice on one array would prefix
	 * twice.
	 */
	protected String[] addNameSpace(String[] keyArray) {
		if (getCacheType().getCacheTypeCode() == null) {
			return keyArray;
		}
		for (int i = 0; i < keyArray.length; i++) {
			keyArray[i] = getKey(keyArray[i]);
		}
		return keyArray;
	}

	/**
	 * Removes the given fields from the namespaced hash in one client.hdel call. The deleted count
	 * is converted through BooleanUtility.isBoolean, and any failure returns false.
	 */
	protected boolean delete(String key, String... field) {
		CacheClient client = null;
		try {
			client = getClient();
			long deleted = client.hdel(getKey(key), field);
			return BooleanUtility.isBoolean(deleted);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while deleting key:- " + key + " & field:- " + field, e);
			return false;
		} catch (Exception e) {
			logger_.error("Error occured while deleting key:- " + key + " & field:- " + field, e);
			return false;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Byte variant of delete. Only the key is namespaced; the fields are passed as given.
	 */
	protected boolean delete(byte[] key, byte[]... field) {
		CacheClient client = null;
		try {
			client = getClient();
			long deleted = client.hdel(getKey(key), field);
			return BooleanUtility.isBoolean(deleted);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while deleting key:- " + key + " & field:- " + field, e);
			return false;
		} catch (Exception e) {
			logger_.error("Error occured while deleting key:- " + key + " & field:- " + field, e);
			return false;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns null on failure, so callers must tell a null result apart from an empty map.
	 */
	public Map<String, String> hgetAll(String key) {
		Map<String, String> fieldValueMap = null;
		CacheClient client = null;
		try {
			client = getClient();
			fieldValueMap = client.hgetAll(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured for hgetall for key:- " + key, e);
			return fieldValueMap;
		} catch (Exception e) {
			logger_.error("Error occured for hgetall for key:- " + key, e);
			return fieldValueMap;
		} finally {
			client.close(!keepClient);
		}
		return fieldValueMap;
	}

	/**
	 * The result is keyed by byte arrays, which Java compares by identity, so looking up a field
	 * with a newly built array does not find it. Iterate the entries instead.
	 */
	public Map<byte[], byte[]> hgetAll(byte[] key) {
		Map<byte[], byte[]> fieldValueMap = null;
		CacheClient client = null;
		try {
			client = getClient();
			fieldValueMap = client.hgetAll(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured for hgetall for key:- " + key, e);
			return fieldValueMap;
		} catch (Exception e) {
			logger_.error("Error occured for hgetall for key:- " + key, e);
			return fieldValueMap;
		} finally {
			client.close(!keepClient);
		}
		return fieldValueMap;
	}

	/**
	 * Removes the whole namespaced key. The count from client.deleteKey is converted through
	 * BooleanUtility.isBoolean, and any failure returns false.
	 */
	public boolean deleteKey(String key) {
		CacheClient client = null;
		try {
			client = getClient();
			long deleted = client.deleteKey(getKey(key));
			return BooleanUtility.isBoolean(deleted);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while deleting key:- " + key, e);
			return false;
		} catch (Exception e) {
			logger_.error("Error occured while deleting key:- " + key, e);
			return false;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Byte-key variant of deleteKey.
	 */
	public boolean deleteKey(byte[] key) {
		CacheClient client = null;
		try {
			client = getClient();
			long deleted = client.deleteKey(getKey(key));
			return BooleanUtility.isBoolean(deleted);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while deleting key:- " + key, e);
			return false;
		} catch (Exception e) {
			logger_.error("Error occured while deleting key:- " + key, e);
			return false;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * A null or empty array returns before any client is created. With addNameSpace true, the
	 * caller's array is rewritten in place. With false, the keys are used as given, which suits
	 * keys already prefixed, such as those from getAllKeys.
	 */
	public void deleteKeysInBulk(boolean addNameSpace, String... keys) {

		if (keys == null || keys.length <= 0) {
			return;
		}
		CacheClient client = null;
		try {
			client = getClient();
			if (addNameSpace) {
				for (int i = 0; i < keys.length; i++) {
					keys[i] = getKey(keys[i]);
				}
			}
			client.deleteInBulk(keys);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while deleting keys in bulk", e);
			return;
		} catch (Exception e) {
			logger_.error("Error occured while deleting keys in bulk", e);
			return;
		} finally {
			client.close(!keepClient);
		}

	}

	/**
	 * Returns client.scard for the namespaced key, or 0 on any failure.
	 */
	protected long countNoOfValues(String key) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.scard(getKey(key));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while getting count for key:-" + key, e);
			return 0;
		} catch (Exception e) {
			logger_.error("Error occured while getting count for key:-" + key, e);
			return 0;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * The pattern is namespaced too, so "*" with code "HT" becomes "HT_*", which limits the match
	 * to this cache type. The returned keys keep their prefix. Returns null on failure.
	 */
	protected Set<String> getAllKeys(String pattern) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.keys(getKey(pattern));
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Exception in getting all keys for pattern:-" + pattern, e);
			return null;
		} catch (Exception e) {
			logger_.error("Exception in getting all keys for pattern:-" + pattern, e);
			return null;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns the count from client.zadd, or 0 on failure.
	 */
	protected long zadd(String key, double score, String member) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.zadd(getKey(key), score, member);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Exception in storing redis for zadd command,Key:-" + key + " Score:-" + score + " Memeber:-"
					+ member, e);
			return 0;
		} catch (Exception e) {
			logger_.error("Exception in storing redis for zadd command,Key:-" + key + " Score:-" + score + " Memeber:-"
					+ member, e);
			return 0;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Result of client.zrem is discarded; failures are only logged.
	 */
	protected void zrem(String key, String member) {
		CacheClient client = null;
		try {
			client = getClient();
			client.zrem(getKey(key), member);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrem command,Key:-" + key + " Memeber:-" + member, e);
			closeBroken(client);
			return;
		} catch (Exception e) {
			logger_.error("Exception in executing zrem command,Key:-" + key + " Memeber:-" + member, e);
			return;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Adds all members in one client.sadd call and converts the count through
	 * BooleanUtility.isBoolean, so a call that adds only members already present may yield false.
	 */
	public boolean addInSet(String key, String... members) {
		CacheClient client = null;
		try {
			client = getClient();
			return BooleanUtility.isBoolean(client.sadd(getKey(key), members));
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing sadd command,Key:-" + key + " Memebers:-" + members.toString(), e);
			closeBroken(client);
			return false;
		} catch (Exception e) {
			logger_.error("Exception in executing sadd command,Key:-" + key + " Memebers:-" + members.toString(), e);
			return false;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns client.srem's count, or 0 on any failure.
	 */
	protected long srem(String key, String... members) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.srem(getKey(key), members);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrem command,Key:-" + key + " Memeber:-" + members, e);
			closeBroken(client);
			return 0;
		} catch (Exception e) {
			logger_.error("Exception in executing zrem command,Key:-" + key + " Memeber:-" + members, e);
			return 0;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns null on failure, whereas zrangeByScore returns an empty set.
	 */
	protected Set<String> getMembersOfSet(String key) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.smembers(getKey(key));
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing smember command,Key:-" + key, e);
			closeBroken(client);
			return null;
		} catch (Exception e) {
			logger_.error("Exception in executing smember command,Key:-" + key, e);
			return null;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * The set name is namespaced like any key. Both exception paths fall through to the final
	 * return, so a failure reads as "not a member".
	 */
	public Boolean sismember(String setName, String member) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.sismember(getKey(setName), member);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing sismember command,Set:-" + setName + " Memeber:-" + member, e);
			closeBroken(client);
		} catch (Exception e) {
			logger_.error("Exception in executing sismember command,Set:-" + setName + " Memeber:-" + member, e);
		} finally {
			client.close(!keepClient);
		}
		return false;
	}

	/**
	 * Unlike setExpireTime(String, int), the client's result is ignored here, and this path does
	 * not depend on doCompression.
	 */
	protected void setExpireTime(byte[] key, int ttl) {
		CacheClient client = null;
		try {
			client = getClient();
			client.setExpiry(getKey(key), ttl);
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while setting expiry time for key:-" + new String(key) + " & TTL:-" + ttl, e);
			return;
		} catch (Exception e) {
			logger_.error("Error occured while setting expiry time for key:-" + new String(key) + " & TTL:-" + ttl, e);
			return;
		} finally {
			client.close(!keepClient);
		}

	}

	public boolean isDoCompression() {
		return doCompression;
	}

	/**
	 * Changing this affects reads of entries already stored. Values written compressed need
	 * get(String,String) to be read while it is true.
	 */
	public void setDoCompression(boolean doCompression) {
		this.doCompression = doCompression;
	}

	/**
	 * Passes the score bounds unchanged and returns a new empty HashSet on any failure, never
	 * null.
	 */
	protected Set<String> zrangeByScore(String key, Long startIndex, Long endIndex) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.zrangeByScore(getKey(key), startIndex, endIndex);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
		} finally {
			client.close(!keepClient);
		}
		return new HashSet<>();
	}

	/**
	 * Returns the updated value from client.hIncrBy, or 0 on failure, which cannot be told apart
	 * from a real result of 0.
	 */
	public long hIncrBy(String key, String field, long value) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.hIncrBy(getKey(key), field, value);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
			return 0;
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			return 0;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Floating-point variant of hIncrBy that returns 0d on failure.
	 */
	public double hIncrByFloat(String key, String field, double value) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.hIncrByFloat(getKey(key), field, value);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
			return 0d;
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			return 0d;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * The increment is an int, but the result is the long returned by client.incrBy, or 0 on
	 * failure.
	 */
	public long incrBy(String key, int value) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.incrBy(getKey(key), value);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
			return 0;
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			return 0;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns client.incrByFloat's result, or 0d on failure.
	 */
	public double incrByFloat(String key, double value) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.incrByFloat(getKey(key), value);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
			return 0d;
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			return 0d;
		} finally {
			client.close(!keepClient);
		}
	}

	/**
	 * Returns a new empty list on any failure, so an empty result may mean an error.
	 */
	protected List<String> hmget(String key, String... fields) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.hmget(getKey(key), fields);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
			closeBroken(client);
		} catch (Exception e) {
			logger_.error("Exception in executing zrange command,Key:-" + key, e);
		} finally {
			client.close(!keepClient);
		}
		return new ArrayList<>();
	}

	/**
	 * ttl is passed unchanged to client.setUnixExpiryTime. A result of 0 is only logged, the same
	 * way as in setExpireTime.
	 */
	protected void setUnixExpireTime(String key, long ttl) {
		CacheClient client = null;
		try {
			client = getClient();
			key = getKey(key);
			Long value = 0L;
			value = client.setUnixExpiryTime(key, ttl);
			if (value == 0) {
				logger_.error("Unable to set unix timeout for key , since the key already "
						+ "has an associated timeout  or the key does not exist. " + key);
			}
		} catch (JedisConnectionException e) {
			closeBroken(client);
			logger_.error("Error occured while setting unix expiry time for key:-" + key + " & TTL:-" + ttl, e);
			return;
		} catch (Exception e) {
			logger_.error("Error occured while setting unix expiry time for key:-" + key + " & TTL:-" + ttl, e);
			return;
		} finally {
			client.close(!keepClient);
		}

	}

	/**
	 * Stores the new value and returns what client.getSet reports as the previous one. On failure
	 * it returns null without knowing whether the write happened.
	 */
	public String getSet(String key, String value) {
		CacheClient client = null;
		try {
			client = getClient();
			return client.getSet(getKey(key), value);
		} catch (JedisConnectionException e) {
			logger_.error("Exception in executing getSet command,Key:-" + key + " Value:-" + value, e);
			closeBroken(client);
			return null;
		} catch (Exception e) {
			logger_.error("Exception in executing getSet command,Key:-" + key + " Value:-" + value, e);
			return null;
		} finally {
			client.close(!keepClient);
		}
	}

    /**
     * The key is namespaced once before the loop, so the second attempt does not add the prefix
     * again. Only a response of "OK", in any case, returns true. Another response, a connection
     * failure or any other exception leads to a second attempt, and false is returned after two.
     */
    public boolean hmset(String key, Map<String, String> hash) {
        int retryCount = 0;
        key = getKey(key);
        do {
            CacheClient client = null;
            try {
                client = getClient();
                String response =  client.hmset(key, hash);
                logger_.error("Response for command hmset is: " + response);
                if (response.equalsIgnoreCase("OK")) {
                    return true;
                }
            } catch (JedisConnectionException e) {
                String msg = "Not able to insert entry into redis for retryCount " + retryCount + " ,key is " + key
                        + " and cacheType: " + this.getCacheType().name();
                logger_.error(msg, e);
                closeBroken(client);
            } catch (Exception e) {
                logger_.error("Exception in executing hmset command,Key:-" + key, e);
            } finally {
                client.close(!keepClient);
            }
        } while (++retryCount < 2);

        return false;
    }

    /**
     * Byte-array variant with the same two-attempt logic. The key is namespaced once through
     * getKey(byte[]) before the loop, and the hash fields are passed as given.
     */
    public boolean hmset(byte[] key, Map<byte[], byte[]> hash) {
        int retryCount = 0;
        key = getKey(key);
        do {
            CacheClient client = null;
            try {
                client = getClient();
                String response =  client.hmset(key, hash);
                logger_.error("Response for command hmset is: " + response);
                if (response.equalsIgnoreCase("OK")) {
                    return true;
                }
            } catch (JedisConnectionException e) {
                String msg = "Not able to insert entry into redis for retryCount " + retryCount + " ,key is " + key
                        + " and cacheType: " + this.getCacheType().name();
                logger_.error(msg, e);
                closeBroken(client);
            } catch (Exception e) {
                logger_.error("Exception in executing hmset command,Key:-" + key, e);
            } finally {
                client.close(!keepClient);
            }
        } while (++retryCount < 2);

        return false;
    }
}
