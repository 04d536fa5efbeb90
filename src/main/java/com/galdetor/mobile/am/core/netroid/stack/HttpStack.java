package com.galdetor.mobile.am.core.netroid.stack;

import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;

import java.io.IOException;

/**
 * Sends one request with some HTTP client.
 */
public interface HttpStack {

	/**
	 * Returns the answer whatever its status, with its headers in a case-insensitive map and no
	 * charset set.
	 */
	NetworkResponse performRequest(Request<?> request) throws IOException;
}
