/*
 * Single-method task contract with an optional, no-op pre-processing hook.
 */
package com.allavan.util;

@FunctionalInterface
public interface ExecutableThread {
	
	public default void preProcess() {
	}
	
	public void execute();

}
