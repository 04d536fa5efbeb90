/*
 * Opens one HttpURLConnection per request and applies the optional socket factory, the timeouts
 * and the user agent. It writes a body for a POST that has one and sends every other method as
 * GET. It then reads the status, the first value of each header and the body into a
 * NetworkResponse with no charset. The connection is disconnected whether the request succeeds or
 * throws, and the read buffer is borrowed from the shared ByteArrayPool and given back.
 */
package com.galdetor.mobile.am.core.netroid.stack;

import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.netroid.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpStack on HttpURLConnection. Cookies go through the default java.net.CookieHandler.
 */
public class HurlStack implements HttpStack {

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final String mUserAgent;
	private final SSLSocketFactory mSslSocketFactory;

	/**
	 * @param userAgent        sent as User-Agent; null sends the connection's default
	 * @param sslSocketFactory used for https; null uses the default
	 */
	public HurlStack(String userAgent, SSLSocketFactory sslSocketFactory) {
		mUserAgent = userAgent;
		mSslSocketFactory = sslSocketFactory;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			if (mSslSocketFactory != null && connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
			}
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Stops the connection from answering from an HTTP cache instead of asking the server.
			connection.setUseCaches(false);
			connection.setDoInput(true);
			if (mUserAgent != null) {
				connection.setRequestProperty("User-Agent", mUserAgent);
			}
			if (request.getMethod() == Request.Method.POST) {
				connection.setRequestMethod("POST");
				byte[] body = request.getBody();
				// With a null body nothing is written and no Content-Type is set, so the POST goes
				// out empty.
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				}
			} else {
				connection.setRequestMethod("GET");
			}
			int statusCode = connection.getResponseCode();
			// getResponseCode gives -1 when the answer is not valid HTTP.
			if (statusCode == -1) {
				throw new IOException("Not a valid HTTP response: " + request.getUrl());
			}
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				// The null key holds the status line rather than a header, and only the first
				// value of a repeated header is kept.
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			// For a 4xx or 5xx status the body comes from the error stream, which can be null;
			// readFully turns null into an empty body.
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new NetworkResponse(statusCode, readFully(in), headers, null);
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readFully(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		ByteArrayPool pool = ByteArrayPool.get();
		// The pool may return a buffer larger than 4096 bytes, and read then fills up to its full
		// length.
		byte[] buffer = pool.getBuf(4096);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		} finally {
			// Because this runs in finally, the buffer goes back to the pool even when a read
			// throws.
			pool.returnBuf(buffer);
			in.close();
		}
	}
}
