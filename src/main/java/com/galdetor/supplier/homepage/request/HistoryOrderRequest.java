/*
 * Builds a POST request for one supplier's orders between a start date and an end date, and turns
 * the response text into a list of OrderTodoBean. The constructor builds three form parameters and
 * passes them to GaldetorBasePostRequest with the order endpoint from ConstantsNetInterface and
 * the code "OR007". parse overrides the hook that receives the raw response string.
 */
package com.galdetor.supplier.homepage.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史订单
 */
public class HistoryOrderRequest extends GaldetorBasePostRequest<ArrayList<OrderTodoBean>> {


    public HistoryOrderRequest(final String supplyId, final String startDate, final String EndDate, Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> callBack) {
        super(ConstantsNetInterface.getORDER(), setParams(supplyId, startDate, EndDate), "OR007", callBack);
    }


    @Override
    protected ArrayList<OrderTodoBean> parse(String orig_data) throws NetroidError {
        // The raw body is logged twice, once to logcat at error level and once through Mlog.
        Log.e("contacts--->", "" + orig_data);
        Mlog.log("UserLoginRequest-订单列表-orig_data=" + orig_data);
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<OrderTodoBean> as
        // a runtime Type for GsonUtil.jsonToList.
        Type type = new TypeToken<ArrayList<OrderTodoBean>>() {
        }.getType();
        // No empty-body check is made here, unlike the backlog and notice requests, so any body
        // goes straight to GsonUtil.
        return (ArrayList<OrderTodoBean>) GsonUtil.jsonToList(orig_data, type);
    }

    /**
     * 请求参数
     */
    private static HashMap<String, String> setParams(final String supplyId, final String startDate, final String endDate) {
        // Keys are sent as written, and the constructor's EndDate argument goes under endDate. A
        // null argument is stored as a null value because HashMap allows it.
        HashMap<String, String> map = new HashMap<>();
        map.put("supplyId", supplyId);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        return map;
    }
}
