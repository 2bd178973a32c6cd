package com.pelvevan.cache.viainit;

import java.io.Serializable;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * One entry of a cached map: the serialized value and its time to live in seconds
 * (0 unset, -1 never expires).
 */
@Builder
public class MapCacheData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Getter
	private byte[] data;

	private int expiryTime;

	@Getter
	@Setter
	private int ttl;
}
