/*
 * Builds an Apache POST for a POST request and a GET for every other method, then executes it on
 * the given client. It copies the status, headers and body bytes into a NetworkResponse and leaves
 * the charset null.
 */
package com.galdetor.mobile.am.core.netroid.stack;

import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * HttpStack on an Apache HttpClient, which keeps its own cookies.
 */
public class HttpClientStack implements HttpStack {

	private final HttpClient mClient;

	public HttpClientStack(HttpClient client) {
		mClient = client;
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws IOException {
		HttpUriRequest httpRequest;
		if (request.getMethod() == Request.Method.POST) {
			HttpPost post = new HttpPost(request.getUrl());
			byte[] body = request.getBody();
			// A null body sends the POST with no entity and no Content-Type.
			if (body != null) {
				post.addHeader("Content-Type", request.getBodyContentType());
				post.setEntity(new ByteArrayEntity(body));
			}
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(request.getUrl());
		}
		HttpResponse response = mClient.execute(httpRequest);
		// The keys are case-insensitive, so BasicNetwork's get("Content-Type") also finds a header
		// sent as "content-type".
		Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Header header : response.getAllHeaders()) {
			// For a header that appears more than once, only the first value is kept.
			if (!headers.containsKey(header.getName())) {
				headers.put(header.getName(), header.getValue());
			}
		}
		HttpEntity entity = response.getEntity();
		// A response with no entity gives an empty body rather than null.
		byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		return new NetworkResponse(response.getStatusLine().getStatusCode(), data, headers, null);
	}
}
