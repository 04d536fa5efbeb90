/*
 * Shared user-facing Chinese error texts: network failure, server unreachable, and a failed
 * operation.
 */
package com.galdetor.supplier.applicaton;

public class HmdErrorMessage {
	
	/**网络连接有异常*/
	public static final String Error_Msg_NetWork = "网络异常，请检查网络";
	/**服务器离家出走了*/
	public static final String Error_Msg_Connection_Server = "服务器离家出走了，请稍后再试！";
	/**操作失败，请重试*/
	public static final String Error_Msg_Response_NetroidError = "操作失败，请重试！";
	
}
