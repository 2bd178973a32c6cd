/*
 * Provides process-wide executor pools, one per workload, each built on its first request and then
 * reused by every later call to the same getter. Each getter pairs a static AtomicReference with
 * double-checked locking and builds its pool through a private helper. Fixed pools queue extra
 * tasks in an unbounded LinkedBlockingQueue, while the cached pool passes tasks through a
 * SynchronousQueue. Thread names carry only the pool type, not the workload.
 */
package com.pelvevan.util.thread;

import com.allavan.b2c.data.Resources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is similar to {@link java.util.concurrent.Executors}, but its pools are created through
 * {@link ViaThreadPoolExecutor} with an inherited MDC and use {@link ViaThreadFactory} threads.
 * Each shared pool is created lazily on first access.
 */
public class ViaExecutors {
	/**
	 * Each reference is null until its getter first runs, then holds the created pool or the
	 * reference itself; the Object type lets the self-reference be stored.
	 */
	private static final AtomicReference<Object> asyncThreadPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> cachedThreadPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> lowPriorityQueuePool = new AtomicReference<Object>();
	private static final AtomicReference<Object> flightSearchInfoHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> hotelSearchInfoHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> busSearchInfoHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> railSearchInfoHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> holidaySearchInfoHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> reqResInfoHandlerPool = new AtomicReference<Object>();
        private static final AtomicReference<Object> tripadvisorSearchHandlerPool = new AtomicReference<Object>();
	private static final AtomicReference<Object> supplierCallInfoPool = new AtomicReference<Object>();

	/**
	 * Core and maximum are both nThreads and the queue is unbounded, so tasks beyond nThreads wait
	 * in the queue instead of adding threads.
	 */
	private static ExecutorService newFixedThreadPool(int nThreads, long keepAliveTimeInSeconds) {
		return ViaThreadPoolExecutor.newWithInheritedMdc(
				nThreads,
				nThreads,
				keepAliveTimeInSeconds,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				viaThreadFactory(PoolType.FIXED.toString()));
	}

	/**
	 * Same as the two-argument overload with keep-alive fixed at 60 seconds; every fixed-size
	 * getter below goes through this one.
	 */
	private static ExecutorService newFixedThreadPool(int nThreads) {
		return ViaThreadPoolExecutor.newWithInheritedMdc(
				nThreads,
				nThreads,
				60,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				viaThreadFactory(PoolType.FIXED.toString()));
	}

	/**
	 * Zero core threads and a maximum of Integer.MAX_VALUE; a SynchronousQueue stores no tasks, so
	 * each submission is handed directly to a thread rather than waiting.
	 */
	private static ExecutorService newCachedThreadPool() {
		return ViaThreadPoolExecutor.newWithInheritedMdc(
				0,
				Integer.MAX_VALUE,
				60,
				TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(),
				viaThreadFactory(PoolType.CACHED.toString()));
	}

	/**
	 * Each call creates a new factory whose counter starts at 1, so two fixed pools both produce
	 * names like pool-fixed-thread-1.
	 */
	private static ThreadFactory viaThreadFactory(String typeName) {
		return new ViaThreadFactory(typeName);
	}

	private ViaExecutors() {}

	/**
	 * Supplies the lowercase label that toString places in thread names.
	 */
	private enum PoolType {
		CACHED("cached"), FIXED("fixed");

		private String name;

		private PoolType(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}

	}

	/**
	 * {@link ThreadFactory} implementation that creates non-daemon, normal priority {@link Thread} instances
	 * named after the pool type.
	 *
	 */
	static class ViaThreadFactory implements ThreadFactory {
		/**
		 * Fixed at construction: the security manager's group when one is installed, otherwise the
		 * group of the thread that built the factory.
		 */
		private final ThreadGroup group;
		/**
		 * Shared by all threads of this factory; getAndIncrement yields 1, 2, 3 and so on without
		 * duplicates under concurrent creation.
		 */
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		ViaThreadFactory(String typeName) {
			final SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePrefix = "pool-" + typeName + "-thread-";
		}

		public Thread newThread(Runnable r) {
			// Stack size 0 leaves the size to the JVM; the third thread of the cached pool is
			// named pool-cached-thread-3.
			Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			// A new Thread copies daemon status and priority from its creating thread, so both are
			// reset here to non-daemon and normal priority.
			if (t.isDaemon())
				t.setDaemon(false);
			if (t.getPriority() != Thread.NORM_PRIORITY)
				t.setPriority(Thread.NORM_PRIORITY);
			return t;
		}
	}

	// Double-checked lazy initialization; the reference itself is stored as a marker when the pool is null.
	public static ExecutorService getAsyncThreadPool() {
		// Fast path: after the first creation the stored value is returned without taking the
		// lock.
		Object value = asyncThreadPool.get();
		if (value == null) {
			// Each getter locks only its own reference, so building one pool never blocks another;
			// the repeated read catches a creation finished while this thread waited.
			synchronized (asyncThreadPool) {
				value = asyncThreadPool.get();
				if (value == null) {
					// Size comes from the MAX_ASYNCHRONOUS_THREADS resource, read only on first
					// creation; later changes to it do not resize the pool.
					ExecutorService actualValue = newFixedThreadPool(Resources.getInteger("MAX_ASYNCHRONOUS_THREADS"));
					value = actualValue == null ? asyncThreadPool : actualValue;
					asyncThreadPool.set(value);
				}
			}
		}
		// Translates the self-reference marker back into null for the caller.
		return (ExecutorService) (value == asyncThreadPool ? null : value);
	}

	public static ExecutorService getCachedThreadPool() {
		Object value = cachedThreadPool.get();
		if (value == null) {
			synchronized (cachedThreadPool) {
				value = cachedThreadPool.get();
				if (value == null) {
					// The only getter whose pool has no fixed thread count.
					ExecutorService actualValue = newCachedThreadPool();
					value = actualValue == null ? cachedThreadPool : actualValue;
					cachedThreadPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == cachedThreadPool ? null : value);
	}

	public static ExecutorService getLowPriorityQueuePool() {
		Object value = lowPriorityQueuePool.get();
		if (value == null) {
			synchronized (lowPriorityQueuePool) {
				value = lowPriorityQueuePool.get();
				if (value == null) {
					// Fixed at 10 threads; tasks beyond that queue without limit.
					ExecutorService actualValue = newFixedThreadPool(10);
					value = actualValue == null ? lowPriorityQueuePool : actualValue;
					lowPriorityQueuePool.set(value);
				}
			}
		}
		return (ExecutorService) (value == lowPriorityQueuePool ? null : value);
	}

	public static ExecutorService getFlightSearchInfoHandlerPool() {
		Object value = flightSearchInfoHandlerPool.get();
		if (value == null) {
			synchronized (flightSearchInfoHandlerPool) {
				value = flightSearchInfoHandlerPool.get();
				if (value == null) {
					// Fixed at 20 threads, the largest hard-coded size here, equal to the
					// request/response pool.
					ExecutorService actualValue = newFixedThreadPool(20);
					value = actualValue == null ? flightSearchInfoHandlerPool : actualValue;
					flightSearchInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == flightSearchInfoHandlerPool ? null : value);
	}

	public static ExecutorService getHotelSearchInfoHandlerPool() {
		Object value = hotelSearchInfoHandlerPool.get();
		if (value == null) {
			synchronized (hotelSearchInfoHandlerPool) {
				value = hotelSearchInfoHandlerPool.get();
				if (value == null) {
					// Fixed at 5 threads, the same size as the holiday and supplier-call pools.
					ExecutorService actualValue = newFixedThreadPool(5);
					value = actualValue == null ? hotelSearchInfoHandlerPool : actualValue;
					hotelSearchInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == hotelSearchInfoHandlerPool ? null : value);
	}

	public static ExecutorService getBusSearchInfoHandlerPool() {
		Object value = busSearchInfoHandlerPool.get();
		if (value == null) {
			synchronized (busSearchInfoHandlerPool) {
				value = busSearchInfoHandlerPool.get();
				if (value == null) {
					// Fixed at 2 threads, the smallest fixed size here together with rail; a third
					// concurrent task waits in the queue.
					ExecutorService actualValue = newFixedThreadPool(2);
					value = actualValue == null ? busSearchInfoHandlerPool : actualValue;
					busSearchInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == busSearchInfoHandlerPool ? null : value);
	}

	public static ExecutorService getRailSearchInfoHandlerPool() {
		Object value = railSearchInfoHandlerPool.get();
		if (value == null) {
			synchronized (railSearchInfoHandlerPool) {
				value = railSearchInfoHandlerPool.get();
				if (value == null) {
					// Also 2 threads, but a separate pool from the bus one, so their queues never
					// mix.
					ExecutorService actualValue = newFixedThreadPool(2);
					value = actualValue == null ? railSearchInfoHandlerPool : actualValue;
					railSearchInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == railSearchInfoHandlerPool ? null : value);
	}

	public static ExecutorService getHolidaySearchInfoHandlerPool() {
		Object value = holidaySearchInfoHandlerPool.get();
		if (value == null) {
			synchronized (holidaySearchInfoHandlerPool) {
				value = holidaySearchInfoHandlerPool.get();
				if (value == null) {
					ExecutorService actualValue = newFixedThreadPool(5);
					value = actualValue == null ? holidaySearchInfoHandlerPool : actualValue;
					holidaySearchInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == holidaySearchInfoHandlerPool ? null : value);
	}

	public static ExecutorService getReqResInfoHandlerPool() {
		Object value = reqResInfoHandlerPool.get();
		if (value == null) {
			synchronized (reqResInfoHandlerPool) {
				value = reqResInfoHandlerPool.get();
				if (value == null) {
					ExecutorService actualValue = newFixedThreadPool(20);
					value = actualValue == null ? reqResInfoHandlerPool : actualValue;
					reqResInfoHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == reqResInfoHandlerPool ? null : value);
	}

	public static ExecutorService getTripadvisorSearchHandlerPool(){
		Object value = tripadvisorSearchHandlerPool.get();
		if (value == null) {
			synchronized (tripadvisorSearchHandlerPool) {
				value = tripadvisorSearchHandlerPool.get();
				if (value == null) {
					ExecutorService actualValue = newFixedThreadPool(10);
					value = actualValue == null ? tripadvisorSearchHandlerPool : actualValue;
					tripadvisorSearchHandlerPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == tripadvisorSearchHandlerPool ? null : value);
	}

	public static ExecutorService getSupplierCallInfoPool() {
		Object value = supplierCallInfoPool.get();
		if (value == null) {
			synchronized (supplierCallInfoPool) {
				value = supplierCallInfoPool.get();
				if (value == null) {
					// As in every getter, a null from the helper is cached as the marker and
					// returned as null on each later call.
					ExecutorService actualValue = newFixedThreadPool(5);
					value = actualValue == null ? supplierCallInfoPool : actualValue;
					supplierCallInfoPool.set(value);
				}
			}
		}
		return (ExecutorService) (value == supplierCallInfoPool ? null : value);
	}
}
