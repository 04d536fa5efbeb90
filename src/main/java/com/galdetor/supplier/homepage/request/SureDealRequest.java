/*
 * Sends a confirm-deal POST for one order to the order endpoint with the code "OR006". The order
 * is identified by supplier id, order id and phone. The declared result is a list of
 * OrderTodoBean, but parse returns null for every body.
 */
package com.galdetor.supplier.homepage.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 确认成交
 */
public class SureDealRequest extends GaldetorBasePostRequest<ArrayList<OrderTodoBean>> {


    public SureDealRequest(final String supplyid, final String orderHsid, final String phone, Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> callBack) {
        super(ConstantsNetInterface.getORDER(), setParams(supplyid, orderHsid,phone), "OR006", callBack);
    }


    @Override
    protected ArrayList<OrderTodoBean> parse(String orig_data) throws NetroidError {
        return null;
    }


    /**
     * 请求参数
     */
    private static HashMap<String, String> setParams(final String supplyId, final String orderHsid,final String phone) {
        // Key names are fixed, and the constructor's supplyid argument is sent under supplyId. A
        // null argument is stored as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("supplyId", supplyId);
        map.put("orderHsid", orderHsid);
        map.put("phone", phone);
        return map;
    }
}
