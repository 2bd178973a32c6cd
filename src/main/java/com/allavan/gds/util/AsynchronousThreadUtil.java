/*
 * Runs ExecutableThread tasks on a shared pool taken from ViaExecutors, which is created when the
 * class loads. executeInThread wraps a task in an MDCAwareCallable, can delay it, and calls
 * DatabaseUtil.closeAllConnections on the pool thread once the task ends.
 * executeInThreadWithreturn instead catches failures, logs them and raises a system alert.
 */
package com.allavan.gds.util;

import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.accounts.util.SystemAlertHandler;
import com.allavan.util.ExecutableThread;
import com.pelvevan.util.thread.ViaExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsynchronousThreadUtil {
	public static ExecutorService executrService = null;
	private static final Logger logger = LoggerFactory.getLogger(AsynchronousThreadUtil.class);
	static {
		init();
	}

	public static void init() {
		if (executrService != null) {
			// Shutting down the old pool lets tasks already submitted to it finish, but it rejects
			// new ones, so the field is replaced right after.
			executrService.shutdown();
		}
		executrService = ViaExecutors.getAsyncThreadPool();
	}

	public static Future<Void> executeInThread(ExecutableThread obj) {
		return executeInThread(obj, 0);
	}

	public static Future<Void> executeInThread(ExecutableThread obj, long sleepTimeInSecs) {
		return executrService.submit(new MDCAwareCallable<Void>() {

			@Override
			public Void callWithParentMDC() throws Exception {
				try {
					if (sleepTimeInSecs > 0) {
						// The delay runs on the pool thread and holds it for the whole wait; 5
						// seconds becomes 5000 ms.
						Thread.sleep(sleepTimeInSecs * 1000);
					}
					obj.execute();
				} finally {
					// Runs even when the sleep or execute throws; that exception then leaves
					// callWithParentMDC after the connections are closed.
					DatabaseUtil.closeAllConnections();
				}
				return null;
			}
		});
	}

	public static Object[] convertToFinal(final Object... args) {
		// Returns the very varargs array it receives.
		return args;
	}

	public static Future<?> executeInThreadWithreturn(ExecutableThread obj) {
		return executrService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					obj.execute();
				} catch (Exception e) {
					logger.error("Error in executing thread" + obj, e);
					SystemAlertHandler.sendHotelAlert("Error in executing thread from AsynchronousThreadUtil" + obj, e);
				}
			}
		});
	}
}
