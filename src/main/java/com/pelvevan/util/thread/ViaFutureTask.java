package com.pelvevan.util.thread;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.slf4j.MDC;

/**
 * A FutureTask that runs with an MDC map given through setContext. The other fields are only
 * stored and returned here.
 */
public class ViaFutureTask<V> extends FutureTask<V> {
	
	private String originalName;
	private long startTime;
	private Exception exceptionStack;
	private String queuingThreadName; 
	private Map<String, String> context;

	/**
	 * Creates a <code>FutureTask</code> that will, upon running, execute the
	 * given <code>Callable</code>.
	 * 
	 * @param callable the callable task
	 * @throws NullPointerException if the callable is null
	 */
	public ViaFutureTask(Callable<V> callable) {
		super(callable);
	}

	/**
	 * Creates a <code>FutureTask</code> that will, upon running, execute the
	 * given <code>Runnable</code>, and arrange that <code>get</code> will
	 * return the given result on successful completion.
	 * 
	 * @param runnable the runnable task
	 * @param result the result to return on successful completion. If
	 * you don't need a particular result, consider using
	 * constructions of the form:
	 * <code>Future<?> f = new FutureTask<Object>(runnable, null)</code>
	 * @throws NullPointerException if the runnable is null
	 */
	public ViaFutureTask(Runnable runnable, V result) {
		super(runnable, result);
	}
	
	public void run() {
		// The running thread's own map is saved and restored afterwards, so a pooled thread does
		// not keep the task's entries.
		final Map<String, String> oldContext = MDC.getCopyOfContextMap();
		// A null context clears the MDC rather than letting the task see the running thread's
		// entries.
		if (context == null) {
			MDC.clear();
		} else {
			MDC.setContextMap(context);
		}
		try {
			super.run();
		} finally {
			if (oldContext == null) {
				MDC.clear();
			} else {
				MDC.setContextMap(oldContext);
			}
		}
	}
	
	
	
	public String getOriginalName() {
		return originalName;
	}

	public long getStartTime() {
		return startTime;
	}

	public Exception getExceptionStack() {
		return exceptionStack;
	}

	public String getQueuingThreadName() {
		return this.queuingThreadName;
	}

	public Map<String, String> getContext() {
		return context;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setExceptionStack(Exception exception) {
		this.exceptionStack = exception;
	}

	public void setQueuingThreadName(String queuingThreadName) {
		this.queuingThreadName = queuingThreadName;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}
	
}
