/*
 * Stand-in for the cloud voice SDK's ThreadPool (outside code this project does not hold): the
 * threads its synthesis runs on.
 */
package com.velvalia.hcicloudsdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

	public static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "hci-sdk");
			thread.setDaemon(true);
			return thread;
		}
	});
}
