/*
 * Holds one parsed server answer: the return code and message, the paging counters and the data of
 * type T. Each field is read and written through its own getter and setter pair, with no checks or
 * conversions.
 */
package com.galdetor.mobile.am.commoncomponents.bean;

/**
 * Envelope of every server answer, with its data already parsed into T.
 */
public class BaseResponseBean<T> {

	/** "AAAAAAA" on success */
	private String returnCode;
	private String returnMsg;
	/** 当前页 */
	private int curPage;
	/** 总页数 */
	private int totalPageCount;
	/**
	 * Null until setData is called.
	 */
	private T data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * Appends data through string concatenation, so it prints that object's own toString, or
	 * "null" when data is unset.
	 */
	@Override
	public String toString() {
		return "BaseResponseBean{returnCode=" + returnCode + ", returnMsg=" + returnMsg
				+ ", curPage=" + curPage + ", totalPageCount=" + totalPageCount + ", data=" + data + "}";
	}
}
