package com.galdetor.supplier.orderdetail.request;

import android.util.Log;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.orderdetail.bean.ConfirmOrderBean;
import com.galdetor.supplier.orderdetail.bean.RequestOrderBean;

import java.util.HashMap;

/**
 * Confirms an order as interface "OR003", posting fees and the order's SKU list.
 */
public class OrderConfirmRequest extends GaldetorBasePostRequest<ConfirmOrderBean> {
	public OrderConfirmRequest(RequestOrderBean requestorderbean,Listener<BaseResponseBean<ConfirmOrderBean>> listener) {
		super(ConstantsNetInterface.getOrderUrl(), setParams(requestorderbean), "OR003", listener);
	}



	/**
	 * Only logs the raw response and always returns null, so listeners receive no
	 * ConfirmOrderBean.
	 */
	@Override
	protected ConfirmOrderBean parse(String orig_data) throws NetroidError {
		Log.e("contacts--->",orig_data+"");
		return null;
	}
	/**
	 * The fee values are passed as strings exactly as the bean holds them.
	 */
	private static HashMap<String,String> setParams(RequestOrderBean requestOrderBean){
		HashMap<String,String> m = new HashMap<>();
		m.put("supplyId", requestOrderBean.getSupplyId());
		m.put("orderHsid", requestOrderBean.getOrderHsid());
		m.put("freightFee", requestOrderBean.getFreightFee());
		m.put("moveFloorFee",requestOrderBean.getMoveFloorFee());
		m.put("otherFee", requestOrderBean.getOtherFee());
		// The SKU objects cannot go into a flat string map, so they are sent as one JSON string
		// under "orderSkuDto".
		String orderskudto = GsonUtil.objectToJson(requestOrderBean.getOrderSkuDto());//商品赋值
		m.put("orderSkuDto",orderskudto);
		return  m;
	}
}
