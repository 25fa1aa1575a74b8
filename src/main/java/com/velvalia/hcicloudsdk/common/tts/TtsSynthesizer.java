package com.velvalia.hcicloudsdk.common.tts;

import com.velvalia.hcicloudsdk.common.ThreadPool;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TtsSynthesizer {
	private static final String TAG = TtsSynthesizer.class.getSimpleName();
	
	static String getTag() {
		return TAG;
	}
    
	final ITtsSynthHandler handler;

	boolean stopRequested = false;
	final ReentrantLock lock = new ReentrantLock();
	final Condition condition = lock.newCondition();
	long threadId = 0l;
	
	public TtsSynthesizer(ITtsSynthHandler handler) {
		super();
		this.handler = handler;
	}
	
	public final boolean isRunning() {
		// Zero means no synthesis thread.
		return this.threadId > 0l;
	}

	public final void start(final String text, final String config) {
		// Locked before the worker is submitted, so it can neither signal nor end before this
		// thread waits for it.
		final boolean[] started = new boolean[1];
		lock.lock();
		ThreadPool.pool.submit(new Runnable() {
			public void run() {
				if (handler != null) {
					handler.onStart();
				}

				// thread lock, to let caller wait
				lock.lock();
				threadId = Thread.currentThread().getId();
				started[0] = true;
				condition.signalAll();
				lock.unlock();
				
				if (handler != null) {
					handler.run(text, config);
				}		

				// thread lock, to unblock threads which waits for thread finish.
				lock.lock();
				// Cleared before onStop, so waiting stop() callers resume while onStop may still
				// run.
				threadId = 0l;
				condition.signalAll();
				lock.unlock();
				
				if (handler != null) {
					handler.onStop();
				}
			}
		});
		while (!started[0]) {
			condition.awaitUninterruptibly();
		}
		lock.unlock();
	}

	public final void stop() {
		lock.lock();
		if (threadId > 0l) {
			if (!stopRequested) {
				stopRequested = true;
			}
			// On the synthesis thread itself, such as from the handler, waiting would block the
			// only thread that clears threadId, so it returns at once.
			if (Thread.currentThread().getId() != threadId) {
				while (threadId > 0l) {
					condition.awaitUninterruptibly();
				}
			}
		}
		lock.unlock();
	}

}
