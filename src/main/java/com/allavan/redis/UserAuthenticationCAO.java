/*
 * Stores auth-token data in USER_AUTHENTICATION hashes with an expiry, reads it back, and purges
 * whole tokens or single fields.
 */
package com.allavan.redis;

import com.allavan.b2c.util.ByteUtility;

public class UserAuthenticationCAO extends AbstractCacheAccessObject{

	@Override
	protected CacheType getCacheType()
	{
		return CacheType.USER_AUTHENTICATION;
	}

	public void setAuthTokenData(String key, String field, String value,int ttl)
	{
		// The hset and the expiry are queued in one pipeline and sent together at sync.
		pipelined();
		phset( key, field, value);
		psetExpiry(key, ttl);
		sync();

	}

	public void setAuthTokenData(String key, String field, byte [] value,int ttl)
	{
		// The key and field are turned into bytes so a raw byte value can be stored. The hset and
		// the expiry are then sent as two separate commands.
		byte [] keyBytes = ByteUtility.changeAndGetUTF8Byte(key);
		byte [] fieldBytes = ByteUtility.changeAndGetUTF8Byte(field);
		hset(keyBytes, fieldBytes, value);
		setExpireTime(key, ttl);

	}


	public String getDataAgainstAuthToken(String key)
	{
		return getValue(key);
	}

	public boolean purgeToken(String token)
	{
		return deleteKey(token);
	}

	/**
	 * The int key becomes its decimal string, so 42 targets the key "42".
	 */
	public boolean purgeFields(int key,String ...fields )
	{
		return delete(String.valueOf(key), fields);
	}

	public boolean isTokenAvailable(String key)
	{
		return isKeyAvailable(key);
	}

	public byte [] getAuthorisedData(String key, String field)
	{
		// Builds the key and field bytes the same way as the byte-array setAuthTokenData, so reads
		// match what that method wrote.
		byte [] keyBytes = ByteUtility.changeAndGetUTF8Byte(key);
		byte [] fieldBytes = ByteUtility.changeAndGetUTF8Byte(field);
		return get(keyBytes,fieldBytes);
	}

	public boolean purgeFields(String key,String ...fields )
	{
		return delete(key, fields);
	}

}
