package com.pelvevan.util.thread;

import java.util.Map;
import java.util.concurrent.Callable;

import org.slf4j.MDC;

/**
 * A {@link Callable} that runs {@link #viaCall()} with its parent's MDC and under its own thread name,
 * restoring the worker thread's MDC and name afterwards.
 */
public interface ViaCallable<V> extends Callable<V> {

	V viaCall() throws Exception;

	Map<String, String> getParentContext();

	String getThreadName();

	@Override
	default V call() throws Exception {
		final Thread thread = Thread.currentThread();
		final String originalName = thread.getName();
		final Map<String, String> oldContext = MDC.getCopyOfContextMap();
		if (getParentContext() == null) {
			MDC.clear();
		} else {
			MDC.setContextMap(getParentContext());
		}
		if (getThreadName() != null) {
			thread.setName(originalName + "-" + getThreadName());
		}
		try {
			return viaCall();
		} finally {
			thread.setName(originalName);
			if (oldContext == null) {
				MDC.clear();
			} else {
				MDC.setContextMap(oldContext);
			}
		}
	}
}
