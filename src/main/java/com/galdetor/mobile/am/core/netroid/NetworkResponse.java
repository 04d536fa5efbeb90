package com.galdetor.mobile.am.core.netroid;

import java.util.Map;

/**
 * Raw answer of one HTTP request: status, body bytes, headers (names case-insensitive) and the
 * charset to decode the body with.
 */
public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;
	/**
	 * Keep this map case-insensitive. DiskCache stores no headers and gives back an empty TreeMap
	 * with CASE_INSENSITIVE_ORDER.
	 */
	public final Map<String, String> headers;
	/** Null until BasicNetwork fills it from the Content-Type or its default. */
	public final String charset;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, String charset) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.charset = charset;
	}

	@Override
	public String toString() {
		return "NetworkResponse{statusCode=" + statusCode + ", length=" + data.length
				+ ", charset=" + charset + "}";
	}
}
