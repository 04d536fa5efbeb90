/*
 * Base class for JSON POST requests that share one envelope. The constructors use static helpers
 * to turn a parameter map and a transcode into the request body, then keep both values for
 * getCacheKey. parseNetworkResponse unwraps the reply into a BaseResponseBean. Only the success
 * return code passes the data string to the subclass's parse(); every other outcome becomes a
 * NetroidError. Every delivered error also shows a generic toast, using the instance that
 * HmdSupplierApplication.getInstance() returns once onCreate has run.
 */
package com.galdetor.supplier.applicaton;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.JsonUtils;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.RequestData;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetworkResponse;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.netroid.Response;
import com.galdetor.mobile.am.core.netroid.request.JsonRequest;
import com.galdetor.mobile.am.core.utils.MapUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public abstract class GaldetorBasePostRequest<BASE_DATA> extends JsonRequest<BaseResponseBean<BASE_DATA>> {
	
	/** 标签 */
	private static final String			TAG		= GaldetorBasePostRequest.class.getSimpleName();
	/** 接口 */
	String						mTranscode;
	/** 请求参数 */
	Map<String, String>			mRequestParams;
	
	/**
	 * 供子类调用的带参数的请求方法
	 * 
	 * @param url
	 * @param transcode
	 * @param requestParams
	 * @param listener
	 */
	public GaldetorBasePostRequest(String url,final Map<String, String> requestParams,
			final String transcode, final Listener<BaseResponseBean<BASE_DATA>> listener) {
		// 请求开始，1 为 POST
		super(Request.Method.POST,url,assembleParams2RequestString(requestParams,transcode), listener);
		Mlog.log("GaldetorBasePostRequest<BASE_DATA>-构造方法"+",requestParams="+requestParams+",transcode="+transcode+", url="+url);
		// The fields can only be set after super(...), which already received the body built from
		// these same values by the static helpers.
		this.mRequestParams = requestParams;
		this.mTranscode = transcode;
	}

	/**
	 * 供子类调用的不带参数的请求方法
	 * 
	 * @param url
	 * @param transcode
	 * @param listener
	 */
	public GaldetorBasePostRequest(String url,final String transcode,
			final Listener<BaseResponseBean<BASE_DATA>> listener) {
		// 请求开始，1 为 POST
		super(Request.Method.POST, url, assembleParams2RequestString(transcode),
				listener);
		// mRequestParams stays null on this path, and getCacheKey checks for that.
		this.mTranscode = transcode;
	}

	/**
	 * 请求失败后的处理方法
	 */
	@Override
	public void deliverError(NetroidError error) {
		super.deliverError(error);
		// The toast appears for every error, including the not-logged-in and empty-return-code
		// cases built in parseNetworkResponse, after super has delivered the error.
		ToastUtils.show(HmdSupplierApplication.getInstance(),"网络异常或者服务器异常，请稍候再试");
	}

	/**
	 * 解析返回信息 此处主要是基本校验，包括: <li>1，解析外层的BaseResponseBean</li> <li>2，
	 * 判断returncode，来判断是否服务器处理异常</li> <br>
	 */
	@Override
	protected Response<BaseResponseBean<BASE_DATA>> parseNetworkResponse(NetworkResponse response) {
		Mlog.log(TAG,"GaldetorBasePostRequest-请求返回值-parseNetworkResponse="+ response);
		Response<BaseResponseBean<BASE_DATA>> result = null;
		BaseResponseBean<BASE_DATA> res = new BaseResponseBean<BASE_DATA>();
		try {
			// 返回的数据
			String content = null;
			try {
				// The body is decoded with the charset the response reports; if that name is
				// unsupported, the platform default charset is used instead.
				content = new String(response.data,response.charset);
			} catch (UnsupportedEncodingException e) {
				content = new String(response.data);
			}
			Mlog.log("GaldetorBasePostRequest-请求返回值-content="+ content);
			// 将返回的数据解析成 ResponseData
			ResponseData responseData = ResponseData.create(content);
			Mlog.log("GaldetorBasePostRequest-请求返回值-responseData="+ responseData);
			String returnCode = responseData.getReturnCode();
			String returnMsg = responseData.getReturnMsg();
			Mlog.log("GaldetorBasePostRequest-请求返回值-returnCode="+ returnCode+ ", returnMsg=" + returnMsg);
			int currentPageNum = responseData.getCurPage();
			int totalPage = responseData.getTotalPageCount();
			String data = responseData.getData();
			// The paging fields are copied before the code check, but res is only returned on the
			// success branch.
			res.setReturnCode(returnCode);
			res.setReturnMsg(returnMsg);
			res.setCurPage(currentPageNum);
			res.setTotalPageCount(totalPage);
			// An empty return code yields error 0x0002 with a null error code.
			if (StringUtils.isEmpty(returnCode)) {
				Mlog.log("GaldetorBasePostRequest-服务器返回值-returnCode为空");
				result = Response.error(new NetroidError(null,"服务器离家出走了，请稍后再试！ 0x0002"));
			} else {
				// Only "AAAAAAA" counts as success, and only here is the subclass's parse() run on
				// the data string; a NetroidError it throws ends in the catch below.
				if (returnCode.equals("AAAAAAA")) {
					BASE_DATA baseDatabean = parse(data);
					res.setData(baseDatabean);
					result = Response.success(res, response);
				} else if (returnCode.equals("0000004")) {
					// 未登录
					result = Response.error(new NetroidError("0000004","请先登录"));
				} else {
					// Any other code becomes the error code, with the server message as text, or
					// the 0x0001 fallback text when the message is null.
					result = Response.error(new NetroidError(returnCode,returnMsg != null ? returnMsg: ("操作失败，请重试！ 0x0001")));
				}
			}
		} catch (NetroidError e) {
			// A NetroidError thrown anywhere above, from ResponseData.create or from parse(), is
			// replaced by error 0x0003, and its original message is dropped.
			result = Response.error(new NetroidError(null,("服务器离家出走了，请稍后再试！ 0x0003")));
		}
		return result;
	}
	
	

	/**
	 * 解析网络返回结果，转化为Data Object; 由子类实现
	 * 
	 * @return
	 */
	protected abstract BASE_DATA parse(final String jsonStr) throws NetroidError;

	/**
	 * 这里标示该接口的唯一性
	 */
	@Override
	public String getCacheKey() {
		// With a map, the key is url + map.toString() + transcode; without one, it is just url +
		// transcode. Two requests with equal maps and the same transcode therefore share a cache
		// key.
		return mRequestParams!=null?getUrl() + mRequestParams.toString()+ mTranscode :  getUrl() + mTranscode;
	}

	/**
	 * 是否需要每次强制更新
	 */
	@Override
	public void setForceUpdate(boolean forceUpdate) {
		super.setForceUpdate(forceUpdate);
	}

	/*********************************** 以下是添加输入参数的逻辑 ************************************/

	/**
	 * 组装请求参数，返回请求字符串; <br>
	 * 
	 * @param params
	 *            参数
	 * @param transcode
	 *            接口
	 * @return
	 */
	private static String assembleParams2RequestString(
			final Map<String, String> params, final String transcode) {
		Map<String, String> requestMap = null;
		// When MapUtils.isEmpty reports the map as empty, a fresh HashMap is used, so
		// assembleParams always gets a map it can iterate.
		if (MapUtils.isEmpty(params)) {
			requestMap = new HashMap<String, String> ();
		} else {
			requestMap = params;
		}
		// The parameters go in as a JSONObject, and RequestData.getData wraps them with the
		// transcode into the final body string.
		String requestString = RequestData.getData(assembleParams(requestMap), transcode, true);
		Mlog.log(TAG,"GaldetorBasePostRequest-assembleParams2RequestString-requestString="+ requestString);
		return requestString;
	}

	/**
	 * 组装请求参数，返回请求字符串; <br>
	 * 
	 * @param transcode
	 *            接口
	 * @return
	 */
	private static String assembleParams2RequestString(final String transcode) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		String requestString = RequestData.getData(assembleParams(requestMap),transcode, true);
		Mlog.log(TAG,"GaldetorBasePostRequest-assembleParams2RequestString-requestString="+ requestString);
		return requestString;
	}

	/**
	 * 设置请求参数; <br>
	 * 
	 * @param params
	 *            参数
	 * @return
	 */
	private static JSONObject assembleParams(
			final Map<String, String> params) {
		JSONObject jsonObject = new JSONObject();
		Set<Entry<String, String>> paramsSet = params.entrySet();
		Iterator<Entry<String, String>> itr = paramsSet.iterator();
		while (itr.hasNext()) {
			Entry<String, String> one = itr.next();
			// Each map entry becomes one JSON property; keys in a map are unique, so no property
			// is overwritten.
			JsonUtils.put(jsonObject, one.getKey(), one.getValue());
		}
		Mlog.log(TAG,"GaldetorBasePostRequest-assembleParams-请求参数转换成JsonObject-requestString="+ jsonObject.toString());
		return jsonObject;
	}

}
