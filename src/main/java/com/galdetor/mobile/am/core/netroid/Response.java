package com.galdetor.mobile.am.core.netroid;

/**
 * Outcome of parsing a network response: either a result or an error.
 */
public class Response<T> {

	public final T result;
	public final NetroidError error;
	/** The raw response a successful result was parsed from; the queue caches it. */
	public final NetworkResponse networkResponse;

	private Response(T result, NetworkResponse networkResponse, NetroidError error) {
		this.result = result;
		this.networkResponse = networkResponse;
		this.error = error;
	}

	public static <T> Response<T> success(T result, NetworkResponse response) {
		return new Response<T>(result, response, null);
	}

	public static <T> Response<T> error(NetroidError error) {
		return new Response<T>(null, null, error);
	}

	public boolean isSuccess() {
		// Success means a null error, so success(null, response) is a success with a null result.
		return error == null;
	}
}
