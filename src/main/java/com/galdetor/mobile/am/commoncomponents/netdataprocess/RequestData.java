package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.galdetor.mobile.am.constants.HConstant;

import org.json.JSONObject;

/**
 * Builds the body of a request: {"transcode":..,"version":"v002","params":{..}}.
 */
public class RequestData {

	/**
	 * @param params     the request's parameters
	 * @param transcode  the interface code, e.g. "OR001"
	 * @param addVersion whether to add the interface version (HConstant.interfaceVersionKey)
	 * @return the JSON text of the request
	 */
	public static String getData(JSONObject params, String transcode, boolean addVersion) {
		JSONObject request = new JSONObject();
		JsonUtils.put(request, "transcode", transcode);
		if (addVersion) {
			// Without addVersion the server gets no version field at all.
			JsonUtils.put(request, HConstant.interfaceVersionKey, HConstant.interfaceVersion);
		}
		// params is nested as an object. A null params leaves the key out.
		JsonUtils.put(request, "params", params);
		return request.toString();
	}
}
