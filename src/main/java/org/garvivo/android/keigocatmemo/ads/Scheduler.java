/*
 * Gives other code two places to run work: one background HandlerThread started at class load, and
 * the main looper. Background callbacks run one at a time on the worker in the order posted, while
 * delayed callbacks run on the main thread after the given milliseconds.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class Scheduler {
	private static final HandlerThread workerThread;
	private static final Handler workerHandler;

	static {
		workerThread = new HandlerThread("SampleWorkerThread");
		workerThread.start();
		workerHandler = new Handler(Scheduler.workerThread.getLooper());
	}

	static final Handler mainHandler;
	static {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static void runOnMain(final Runnable runnable) {
		Scheduler.mainHandler.post(runnable);
	}

	public static void runInBackground(final BackgroundCallback callback) {
		Scheduler.workerHandler.post(new BackgroundTask(callback));
	}

	public static void runDelayed(final DelayedCallback callback, final long delay) {
		Scheduler.mainHandler.postDelayed(new DelayedTask(callback), delay);
	}

}
