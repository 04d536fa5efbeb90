package com.galdetor.mobile.am.core.netroid;

/**
 * Performs one request over HTTP.
 */
public interface Network {

	/** Returns the 2xx answer, with its charset set; anything else is a NetroidError. */
	NetworkResponse performRequest(Request<?> request) throws NetroidError;
}
