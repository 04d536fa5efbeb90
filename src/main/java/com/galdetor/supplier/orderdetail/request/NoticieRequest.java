package com.galdetor.supplier.orderdetail.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the notice list as interface "N0001" on the notice URL; the response body is parsed as a
 * list of strings.
 */
public class NoticieRequest extends GaldetorBasePostRequest<ArrayList<String>> {

	public NoticieRequest(Listener<BaseResponseBean<ArrayList<String>>> listener) {
		super(ConstantsNetInterface.getNoticeUrl(),setParams(), "N0001", listener);


	}
	/**
	 * Sends no parameters; the map is always empty.
	 */
	private static HashMap<String,String> setParams(){
		HashMap<String,String> m = new HashMap<>();
		return  m;
	}
	@Override
	protected ArrayList<String> parse(String orig_data)throws NetroidError {
		return (ArrayList<String>) GsonUtil.jsonToList(orig_data);
	}
}
