package com.galdetor.mobile.am.core.netroid;

/**
 * A failed request: returnCode is the server's return code (null for network and parse failures),
 * returnMsg the text to show or log.
 */
public class NetroidError extends Exception {

	private static final long serialVersionUID = 1L;

	private final String returnCode;
	private final String returnMsg;

	public NetroidError(String returnCode, String returnMsg) {
		// returnMsg is also the exception message, so getMessage and the logs show it.
		super(returnMsg);
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	@Override
	public String toString() {
		return "NetroidError{returnCode=" + returnCode + ", returnMsg=" + returnMsg
				+ (getCause() != null ? ", cause=" + getCause() : "") + "}";
	}
}
