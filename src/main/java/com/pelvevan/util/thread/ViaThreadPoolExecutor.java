/*
 * Wraps each task that comes through newTaskFor in a ViaFutureTask and stamps it on the submitting
 * thread with that thread's MDC copy, its name and the current time.
 */
package com.pelvevan.util.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.MDC;

/**
 * A {@link ThreadPoolExecutor} whose tasks are {@link ViaFutureTask}s carrying the submitting thread's MDC,
 * name and submission time.
 */
public class ViaThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * This is the only way to build one, since the constructor is private. The result is returned
	 * typed as ExecutorService.
	 */
	public static ExecutorService newWithInheritedMdc(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		return new ViaThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	private ViaThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		// newTaskFor runs inside submit, invokeAll and invokeAny on the caller's thread, so the
		// state read in withCallerState is the submitter's, not the worker's. execute() bypasses
		// newTaskFor and gets no stamp.
		return withCallerState(new ViaFutureTask<T>(callable));
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		return withCallerState(new ViaFutureTask<T>(runnable, value));
	}

	private static <T> ViaFutureTask<T> withCallerState(ViaFutureTask<T> task) {
		// getCopyOfContextMap returns null when the caller has no MDC, and that null is passed on
		// as it is.
		task.setContext(MDC.getCopyOfContextMap());
		task.setQueuingThreadName(Thread.currentThread().getName());
		// Wall-clock milliseconds at submission, taken before the task waits in the queue.
		task.setStartTime(System.currentTimeMillis());
		return task;
	}
}
