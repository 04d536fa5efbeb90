package com.galdetor.mobile.am.core.netroid;

/**
 * Callbacks of one request or download. All of them run on the main thread. onFinish runs after
 * onSuccess and after onError alike; a canceled request gets none of them.
 */
public abstract class Listener<T> {

	/** The request succeeded; response is the parsed result. */
	public abstract void onSuccess(T response);

	/** The request failed. Does nothing unless overridden. */
	public void onError(NetroidError error) {
	}

	/** Runs last, after onSuccess or onError. Does nothing unless overridden. */
	public void onFinish() {
	}

	/** Progress of a file download, in bytes; fileSize is -1 when the server gives no length. */
	public void onProgressChange(long fileSize, long downloadedSize) {
	}
}
