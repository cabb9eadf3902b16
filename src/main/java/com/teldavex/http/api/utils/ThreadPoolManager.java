/*
 * Lazily created singleton around one shared thread pool: callers must call initThreadPoolManager
 * before execute, and closedPool shuts it down and clears it.
 */
package com.teldavex.http.api.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @desc: 线程池管理器
 */
public class ThreadPoolManager {

	private static int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 10;
	private static final int KEEP_ALIVE = 1;
	/**
	 * Bounded at ten waiting tasks; threads beyond the five core ones start only once this queue
	 * is full.
	 */
	private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
			MAXIMUM_POOL_SIZE);

	private static volatile ThreadPoolManager threadPoolManager = null;
	private ThreadPoolExecutor poolExecutor = null;

	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {
		if (threadPoolManager == null) {
			synchronized (ThreadPoolManager.class) {
				if (threadPoolManager == null)
					threadPoolManager = new ThreadPoolManager();
			}
		}
		return threadPoolManager;
	}

	public void initThreadPoolManager() {
		if (poolExecutor == null) {
			// CallerRunsPolicy: with ten threads busy and ten tasks queued, the submitting thread
			// runs the task itself.
			poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
					MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
					poolWorkQueue, new ThreadPoolExecutor.CallerRunsPolicy());
		}
	}

	/**
	 * Before init or after closedPool the task is dropped without error.
	 */
	public void execute(Runnable mRunnable) {
		if (poolExecutor != null)
			poolExecutor.execute(mRunnable);
	}

	public void closedPool() {
		if (poolExecutor != null) {
			poolExecutor.shutdown();
			poolExecutor = null;
		}
	}
}
