/*
 * STAND-IN, not product code: part of the Aerospike client side, which can't be had here.
 * There is no Aerospike server on this machine; the stand-in keeps its data in the local Redis.
 */
package com.pelvevan.base.aerospike;

public enum Flow {
	VIA_INIT
}
