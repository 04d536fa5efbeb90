package com.galdetor.supplier.applicaton;

/**
 * Answer of a multipart upload, read by MultiUploadUtils: the usual return code and message, and
 * data as a plain string.
 */
public class UploadBean {

	/**
	 * "AAAAAAA" on success.
	 */
	private String returnCode;
	private String returnMsg;
	private String data;

	/**
	 * Null when the answer holds no returnCode, so compare with the success code on the constant's
	 * side.
	 */
	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getData() {
		return data;
	}
}
