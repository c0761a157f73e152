/*
 * Holds a scheduled executor that modules share.
 */
package aries.base.util;

import aries.Product;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Module 들이 함께 쓰는 주기 작업 executor.
 */
public class BaseModuleExecutors {

	/**
	 * One daemon thread named "Aries-BucketClear" runs every task in turn, so a slow task delays
	 * the others, and as a daemon it does not keep the JVM alive.
	 */
	public static final ScheduledExecutorService BUCKET_CLEAR_PROCESSOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName(Product.NAME + "-BucketClear");
			thread.setDaemon(true);
			return thread;
		}
	});

	private BaseModuleExecutors() {}
}
