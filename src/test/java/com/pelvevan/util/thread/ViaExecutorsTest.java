package com.pelvevan.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allavan.gds.util.MDCAwareCallable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

public class ViaExecutorsTest {

	@After
	public void clearMdc() {
		MDC.clear();
	}

	@Test
	public void tasksRunWithTheCallersMdc() throws Exception {
		ExecutorService pool = ViaExecutors.getAsyncThreadPool();
		MDC.put("requestId", "req-1");
		Future<String> callable = pool.submit(new MDCAwareCallable<String>() {
			@Override
			public String callWithParentMDC() {
				return MDC.get("requestId");
			}
		});
		AtomicReference<String> seen = new AtomicReference<String>();
		MDC.put("requestId", "req-2");
		pool.submit(() -> seen.set(MDC.get("requestId"))).get();

		assertEquals("req-1", callable.get());
		assertEquals("req-2", seen.get());
		MDC.clear();
		assertNull(pool.submit(() -> MDC.get("requestId")).get());
	}
}
