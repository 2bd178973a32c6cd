/*
 * Keeps each MAPTYPE as one Redis hash: the key is the enum name's bytes, and the fields and
 * values are bytes serialized by that MAPTYPE. Each method gets a StaticMapCAO from CacheFactory,
 * runs one operation and frees the CAO in finally. Failures are logged and never rethrown, so
 * writes silently do nothing and reads return null.
 */
package com.allavan.redis;

import com.allavan.b2c.util.ByteUtility;
import com.allavan.b2c.util.MapUtility;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A facade for static maps kept in redis. Other parts of the application
 * should make use of this class if they want to make use of a static map.
 */
public class StaticMapCacheManager implements ICacheManager{
	private static final Logger logger = Logger.getLogger(StaticMapCacheManager.class);
	private static final String emailAlert = "reports@example.com";
	
	/**
	 * Logs the action, namespace, key and value as text. Any exception while building the message
	 * is dropped, so logging never throws into the caller.
	 */
	private void logAndSendAlert(String action, MAPTYPE namespace, byte[] key, byte[] value, Exception e, String emailReceiver) {
		try {
			logger.error("Error in " + action + " for namespace:" + namespace.name() + " key:" + ByteUtility.toString(key) + " value:" + ByteUtility.toString(value), e);
		} catch (Exception e1) {
		}
	}
	
	
	@SuppressWarnings("rawtypes")
	public void put(MAPTYPE namespace, Object key, Object value){
		StaticMapCAO cao = null;
		try {
			cao = CacheFactory.getStaticMapCAO(false);
			cao.hset(namespace.name().getBytes(), namespace.serialize(key), namespace.serialize(value));
		}catch(JsonParseException e) {
			// A JsonParseException is logged with the namespace's own recipient, and any other
			// exception with the shared one. The key and value use robustSerialize so the log line
			// can still be built when serialization was what failed.
			logAndSendAlert("put", namespace, namespace.robustSerialize(key), namespace.robustSerialize(value), e, namespace.email);
		}catch(Exception e) {
			logAndSendAlert("put", namespace, namespace.robustSerialize(key), namespace.robustSerialize(value), e, emailAlert );
		} finally {
			if (cao != null) {
				cao.free();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public Object getValue(MAPTYPE namespace, Object key, Class type){
		StaticMapCAO cao = null;
		byte[] value = null;
		try {
			cao = CacheFactory.getStaticMapCAO(false);
			value = cao.hget(namespace.name().getBytes(), namespace.serialize(key));
			// Deserializing inside the try means parse errors are logged and null is returned.
			// Keeping value outside the try lets the raw bytes appear in the log.
			return namespace.deserialize(value, type);
		}catch(JsonParseException e) {
			logAndSendAlert("get", namespace, namespace.robustSerialize(key), value, e, namespace.email);
		}catch(Exception e) {
			logAndSendAlert("get", namespace, namespace.robustSerialize(key), value, e, emailAlert );
		} finally {
			if (cao != null) {
				cao.free();
			}
		}
		// Reached only after an exception, so null also means "failed".
		return null;
	}

	public void remove(MAPTYPE namespace, Object key){
		StaticMapCAO cao = null;
		try {
			cao = CacheFactory.getStaticMapCAO(false);
			// Deletes only the one field for this key, leaving the rest of the namespace's hash in
			// place.
			cao.delete(namespace.name().getBytes(), new byte[][]{namespace.serialize(key)});
		}catch(JsonParseException e) {
			logAndSendAlert("remove", namespace, namespace.robustSerialize(key), new byte[0], e, namespace.email);
		}catch(Exception e) {
			logAndSendAlert("remove", namespace, namespace.robustSerialize(key), new byte[0], e, emailAlert );
		} finally {
			if (cao != null) {
				cao.free();
			}
		}
	}

	public void clear(MAPTYPE namespace){
		StaticMapCAO cao = null;
		try {
			cao = CacheFactory.getStaticMapCAO(false);
			// Deletes the whole hash, removing every entry of the namespace at once.
			cao.deleteKey(namespace.name().getBytes());
		}catch(JsonParseException e) {
			logAndSendAlert("clear", namespace,  new byte[0], new byte[0], e, namespace.email);
		}catch(Exception e) {
			logAndSendAlert("clear", namespace,  new byte[0], new byte[0], e, emailAlert );
		} finally {
			if (cao != null) {
				cao.free();
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, Object> hgetAll(MAPTYPE namespace, Class type){
		// An empty or missing hash gives an empty map, while any failure gives null.
		Map<String, Object> allFieldVales = new HashMap<String, Object>();
		StaticMapCAO cao = null;
		String value = null;
		try {
			cao = CacheFactory.getStaticMapCAO(false);
			Map<byte[], byte[]> allValues = cao.hgetAll(namespace.name().getBytes());
			if(!MapUtility.isNullOrEmpty(allValues)){
				for (Map.Entry<byte[], byte[]> entry : allValues.entrySet()){
					// A single entry that fails to deserialize aborts the loop, and the method
					// returns null rather than a partial map.
					Object valueObj = namespace.deserialize(entry.getValue(), type);
					allFieldVales.put(ByteUtility.toString(entry.getKey()), valueObj);
				}
			}
			return allFieldVales;
		}catch(JsonParseException e) {
			logAndSendAlert("hgetAll", namespace,  namespace.robustSerialize(namespace.name()), new byte[0], e, namespace.email);
		}catch(Exception e) {
			logAndSendAlert("hgetAll", namespace,  namespace.robustSerialize(namespace.name()), new byte[0], e, emailAlert );
		} finally {
			if (cao != null) {
				cao.free();
			}
		}
		return null;
	}
}
