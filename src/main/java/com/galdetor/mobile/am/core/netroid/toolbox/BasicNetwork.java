/*
 * Runs a request through the HttpStack and wraps any IOException in a NetroidError that keeps it
 * as the cause. It rejects every status outside 200 to 299, 304 included. Otherwise it returns a
 * copy of the response with the charset taken from Content-Type.
 */
package com.galdetor.mobile.am.core.netroid.toolbox;

import com.galdetor.mobile.am.core.netroid.Network;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.netroid.stack.HttpStack;

import java.io.IOException;

/**
 * Network on an HttpStack: only 2xx answers pass; the charset comes from the Content-Type header,
 * or is defaultCharset when the header names none.
 */
public class BasicNetwork implements Network {

	private final HttpStack mHttpStack;
	private final String mDefaultCharset;

	public BasicNetwork(HttpStack httpStack, String defaultCharset) {
		mHttpStack = httpStack;
		mDefaultCharset = defaultCharset;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws NetroidError {
		NetworkResponse response;
		try {
			response = mHttpStack.performRequest(request);
		} catch (IOException e) {
			NetroidError error = new NetroidError(null, "Network failure: " + request + ", " + e);
			error.initCause(e);
			throw error;
		}
		if (response.statusCode < 200 || response.statusCode > 299) {
			throw new NetroidError(null, "HTTP " + response.statusCode + ": " + request);
		}
		return new NetworkResponse(response.statusCode, response.data, response.headers,
				parseCharset(response.headers.get("Content-Type")));
	}

	/**
	 * For example, "text/html; charset=\"UTF-8\"" splits into "text/html" and "charset=\"UTF-8\"";
	 * the second part matches, and with the quotes removed it gives UTF-8. "application/json" has
	 * no charset part and gives mDefaultCharset, as does a missing header.
	 */
	private String parseCharset(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
					return pair[1].trim().replace("\"", "");
				}
			}
		}
		return mDefaultCharset;
	}
}
