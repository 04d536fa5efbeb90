/*
 * Keeps requests in one unbounded blocking queue that poolSize daemon threads take from. A worker
 * runs each request over the Network and falls back to the DiskCache when the network fails,
 * unless the request is force-update. It parses on the worker thread, stores a successful raw
 * answer in the cache, and posts the outcome to the main looper. start must be called before added
 * requests run; add only enqueues.
 */
package com.galdetor.mobile.am.core.netroid;

import android.os.Handler;
import android.os.Looper;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.cache.DiskCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs requests on poolSize worker threads and delivers their results on the main thread:
 * onSuccess or onError, then onFinish. A canceled request delivers nothing.
 */
public class RequestQueue {

	private final Network mNetwork;
	private final int mPoolSize;
	private final DiskCache mCache;
	/**
	 * Unbounded, so add never blocks; requests are taken in the order added, by whichever worker
	 * is free.
	 */
	private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<Request<?>>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public RequestQueue(Network network, int poolSize, DiskCache cache) {
		mNetwork = network;
		mPoolSize = poolSize;
		mCache = cache;
	}

	/** Starts the worker threads; call once. */
	public void start() {
		for (int i = 0; i < mPoolSize; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							perform(mQueue.take());
						}
					} catch (InterruptedException e) {
						// The thread is being stopped.
					}
				}
			}, "NetroidWorker-" + i);
			// Daemon, so the workers, which loop until interrupted, do not keep the process alive.
			worker.setDaemon(true);
			worker.start();
		}
	}

	public <T> Request<T> add(Request<T> request) {
		mQueue.add(request);
		return request;
	}

	/** Runs the runnable on the main thread, where all results of this queue are delivered. */
	public void deliver(Runnable runnable) {
		mMainHandler.post(runnable);
	}

	private <T> void perform(final Request<T> request) {
		// A request canceled while queued is dropped without touching the network or the cache.
		// The check is repeated on the main thread because cancel may come later.
		if (request.isCanceled()) {
			return;
		}
		Response<T> response;
		try {
			NetworkResponse networkResponse;
			try {
				networkResponse = mNetwork.performRequest(request);
			} catch (NetroidError e) {
				// The cache fallback is used only for requests that are not force-update; with no
				// stored entry the original network error is rethrown and delivered.
				networkResponse = request.isForceUpdate() ? null : mCache.get(request.getCacheKey());
				if (networkResponse == null) {
					throw e;
				}
				Mlog.log("RequestQueue-network failed, answered from cache-" + request + ", " + e);
			}
			response = request.parseNetworkResponse(networkResponse);
			// Only successful parses that carry a raw answer are stored, so a failed parse never
			// replaces a good entry.
			if (response.isSuccess() && !request.isForceUpdate() && response.networkResponse != null) {
				mCache.put(request.getCacheKey(), response.networkResponse);
			}
		} catch (NetroidError e) {
			response = Response.error(e);
		} catch (RuntimeException e) {
			Mlog.log("RequestQueue-unexpected failure-" + request + ", " + e);
			NetroidError error = new NetroidError(null, e.toString());
			error.initCause(e);
			response = Response.error(error);
		}
		final Response<T> result = response;
		deliver(new Runnable() {
			@Override
			public void run() {
				if (request.isCanceled()) {
					return;
				}
				if (result.isSuccess()) {
					request.deliverSuccess(result.result);
				} else {
					request.deliverError(result.error);
				}
				request.deliverFinish();
			}
		});
	}
}
