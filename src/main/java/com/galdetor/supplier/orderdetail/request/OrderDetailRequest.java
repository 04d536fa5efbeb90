package com.galdetor.supplier.orderdetail.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.orderdetail.bean.OrderDetailProdutBean;

import java.util.HashMap;

/**
 * Loads one order's detail as interface "OR002"; the order status is sent along with the supplier
 * and order id.
 */
public class OrderDetailRequest extends GaldetorBasePostRequest<OrderDetailProdutBean>{

	public OrderDetailRequest(String SupplyId,int orderStatus,String orderHsid,Listener<BaseResponseBean<OrderDetailProdutBean>> listener) {
		super(ConstantsNetInterface.getOrderUrl(), setParams(SupplyId,orderStatus,orderHsid), "OR002", listener);
	}

	@Override
	protected OrderDetailProdutBean parse(String orig_data) throws NetroidError {
		Mlog.log("UserLoginRequest-订单详情-orig_data="+orig_data);
		return GsonUtil.jsonToBean(orig_data,OrderDetailProdutBean.class);
	}
	private static HashMap<String,String> setParams(String SupplyId,int orderStatus,String orderHsid){
		HashMap<String,String> m = new HashMap<>();
		m.put("supplyId",SupplyId);
		// The map holds only strings, so the int status is sent as its decimal text.
		m.put("orderStatus",orderStatus+"");
		m.put("orderHsid",orderHsid);
		return  m;
	}
}
