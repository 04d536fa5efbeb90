/*
 * Sends JSON text as the UTF-8 body of a request, labelled with a JSON Content-Type, and leaves
 * parsing the answer to subclasses.
 */
package com.galdetor.mobile.am.core.netroid.request;

import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.Request;

import java.nio.charset.StandardCharsets;

/**
 * A request whose body is JSON text, sent as UTF-8. Subclasses parse the answer.
 */
public abstract class JsonRequest<T> extends Request<T> {

	private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";

	private final String mRequestBody;

	public JsonRequest(int method, String url, String requestBody, Listener<T> listener) {
		super(method, url, listener);
		mRequestBody = requestBody;
	}

	@Override
	public byte[] getBody() {
		// A null body gives null here and from getBodyContentType, so neither stack sends a body
		// or a Content-Type.
		return mRequestBody == null ? null : mRequestBody.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String getBodyContentType() {
		return mRequestBody == null ? null : PROTOCOL_CONTENT_TYPE;
	}
}
