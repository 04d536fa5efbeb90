package com.galdetor.supplier.orderdetail.request;

import android.util.Log;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.orderdetail.bean.DeclineOrderBean;

import java.util.HashMap;

/**
 * Declines an order as interface "OR004" on the same order URL, identified only by supplier and
 * order id.
 */
public class OrderDeclineRequest extends GaldetorBasePostRequest<DeclineOrderBean> {

	public OrderDeclineRequest(String supplyId,String orderHsid,Listener<BaseResponseBean<DeclineOrderBean>> listener) {
		super(ConstantsNetInterface.getOrderUrl(), setParams(supplyId,orderHsid), "OR004", listener);
	}

	/**
	 * Only logs the raw response and always returns null.
	 */
	@Override
	protected DeclineOrderBean parse(String orig_data) throws NetroidError {
		Log.e("contacts--->",orig_data+"");
		return null;

	}
	private static HashMap<String,String> setParams(String supplyId,String orderHsid){
		HashMap<String,String> m = new HashMap<>();
		m.put("supplyId", supplyId);
		m.put("orderHsid", orderHsid);
		return  m;
	}
}
