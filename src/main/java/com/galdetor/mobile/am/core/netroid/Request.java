package com.galdetor.mobile.am.core.netroid;

/**
 * One request for the RequestQueue. Subclasses turn the raw answer into T in
 * parseNetworkResponse, which runs on a worker thread; the deliver methods run on the main thread.
 */
public abstract class Request<T> {

	/** HTTP methods, as the constructors take them. */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int mMethod;
	private final String mUrl;
	private final Listener<T> mListener;
	/**
	 * volatile because it is set on the caller's thread and read on worker threads in
	 * RequestQueue.perform.
	 */
	private volatile boolean mForceUpdate;
	private volatile boolean mCanceled;

	public Request(int method, String url, Listener<T> listener) {
		mMethod = method;
		mUrl = url;
		mListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Key of this request's answer in the disk cache. */
	public String getCacheKey() {
		// Requests with the same URL share one cache entry, so POSTs with different bodies share
		// it too unless a subclass overrides this.
		return mUrl;
	}

	/**
	 * true: the answer always comes from the network and is never taken from or put in the disk
	 * cache. Otherwise a stored answer is used when the network fails.
	 */
	public void setForceUpdate(boolean forceUpdate) {
		mForceUpdate = forceUpdate;
	}

	public boolean isForceUpdate() {
		return mForceUpdate;
	}

	/** After this no listener method is called for the request. */
	public void cancel() {
		// A request that is already running still makes its network call. Only the delivery is
		// dropped.
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/** The request body, or null when it has none. */
	public byte[] getBody() {
		return null;
	}

	/** Content type of getBody(); null when there is no body. */
	public String getBodyContentType() {
		return null;
	}

	/** Runs on a worker thread. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	public void deliverSuccess(T result) {
		mListener.onSuccess(result);
	}

	public void deliverError(NetroidError error) {
		mListener.onError(error);
	}

	public void deliverFinish() {
		mListener.onFinish();
	}

	@Override
	public String toString() {
		// Any method other than POST prints as GET.
		return (mMethod == Method.POST ? "POST " : "GET ") + mUrl;
	}
}
