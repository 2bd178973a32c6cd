/*
 * Holds two values in public final fields that cannot be reassigned after construction.
 */
package com.allavan.config.util;

public class Pair<L, R> {

	public final L left;
	public final R right;

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}
}
