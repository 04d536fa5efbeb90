package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.galdetor.mobile.am.core.netroid.NetroidError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of a server answer,
 * {"returnCode":..,"returnMsg":..,"curPage":..,"totalPageCount":..,"data":..}, with data kept as
 * raw JSON text for the request to parse.
 */
public class ResponseData {

	private String returnCode;
	private String returnMsg;
	private int curPage;
	private int totalPageCount;
	private String data;

	private ResponseData() {
	}

	/** Reads the envelope; text that is not a JSON object is a NetroidError. */
	public static ResponseData create(String content) throws NetroidError {
		// A null answer becomes a NetroidError with no return code, like a network failure, so
		// callers handle both on one path.
		if (content == null) {
			throw new NetroidError(null, "Empty answer");
		}
		try {
			JSONObject json = new JSONObject(content);
			ResponseData responseData = new ResponseData();
			// isNull is true for both an absent key and a JSON null, and both give a null field.
			responseData.returnCode = json.isNull("returnCode") ? null : json.getString("returnCode");
			responseData.returnMsg = json.isNull("returnMsg") ? null : json.getString("returnMsg");
			// optInt gives 0 for a missing or non-numeric value, so an answer without paging reads
			// as page 0 of 0.
			responseData.curPage = json.optInt("curPage");
			responseData.totalPageCount = json.optInt("totalPageCount");
			// {"data":[1,2]} keeps [1,2], and {"data":"ok"} keeps "ok" with its quotes, so the
			// text always parses back to the same value.
			if (!json.isNull("data")) {
				Object data = json.get("data");
				// A string value is given back as JSON text (quoted), like any other value.
				responseData.data = data instanceof String ? JSONObject.quote((String) data) : data.toString();
			}
			return responseData;
		} catch (JSONException e) {
			NetroidError error = new NetroidError(null, "Unreadable answer: " + e.getMessage());
			// initCause keeps the JSONException, which NetroidError.toString prints.
			error.initCause(e);
			throw error;
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	/** The raw JSON text of "data", or null when it is absent or null. */
	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ResponseData{returnCode=" + returnCode + ", returnMsg=" + returnMsg + ", curPage=" + curPage
				+ ", totalPageCount=" + totalPageCount + ", data=" + data + "}";
	}
}
