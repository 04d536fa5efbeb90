package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.galdetor.mobile.am.core.log.Mlog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * JSONObject.put without the checked exception: a value that cannot be put (a null key or a
	 * non-finite number) is logged and left out.
	 */
	public static void put(JSONObject json, String key, Object value) {
		try {
			// A null value removes the key instead of failing. After a failure callers go on, so
			// the object may lack the key.
			json.put(key, value);
		} catch (JSONException e) {
			Mlog.log("JsonUtils-put-" + key + " left out: " + e);
		}
	}
}
