/*
 * Checks that tasks started through AsynchronousThreadUtil, and MDCAwareCallable tasks on the
 * shared async pool, see the MDC that the submitting thread had at submit time. A plain task on
 * the same pool sees none of it. The After hook clears the test thread's MDC so one test's
 * requestId does not carry into the next.
 */
package com.allavan.gds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvevan.util.thread.ViaExecutors;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

public class AsynchronousThreadUtilTest {

	@After
	public void clearMdc() {
		MDC.clear();
	}

	@Test
	public void tasksRunWithTheCallersMdc() throws Exception {
		AtomicReference<String> seen = new AtomicReference<String>();
		MDC.put("requestId", "req-1");
		Future<Void> done = AsynchronousThreadUtil.executeInThread(() -> seen.set(MDC.get("requestId")));
		assertNull(done.get());
		assertEquals("req-1", seen.get());

		MDC.put("requestId", "req-2");
		AsynchronousThreadUtil.executeInThreadWithreturn(() -> seen.set(MDC.get("requestId"))).get();
		assertEquals("req-2", seen.get());

		// The MDC is cleared only after this task is built and submitted, yet the task still
		// reports req-2, so the value was taken before the clear.
		Future<String> value = ViaExecutors.getAsyncThreadPool().submit(new MDCAwareCallable<String>() {
			@Override
			public String callWithParentMDC() {
				return MDC.get("requestId");
			}
		});
		MDC.clear();
		assertEquals("req-2", value.get());
		// A plain Callable on the same pool sees no requestId, so the pool threads keep no MDC
		// from the earlier tasks.
		assertNull(ViaExecutors.getAsyncThreadPool().submit(() -> MDC.get("requestId")).get());
	}
}
