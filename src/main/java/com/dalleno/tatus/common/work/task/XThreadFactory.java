package com.dalleno.tatus.common.work.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 * One shared pool for the app's background work, created on first use. Its threads never end, so
 * a sixth task waits until one of the five threads is free.
 */
public class XThreadFactory {
	private static final int POOL_SIZE = 5;
	private static ExecutorService executorService;

	public static synchronized ExecutorService getExecutorService() {
		if (executorService == null) {
			executorService = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return executorService;
	}
}
