/*
 * Requests a supplier's orders filtered by status and parses them into OrderTodoBean objects.
 * supplyId and orderStatus go to the order endpoint with the code "OR001". The element type is the
 * same one the history request returns.
 */
package com.galdetor.supplier.homepage.request;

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
 * 代处理订单-接口
 */
public class OrderTodoRequest extends GaldetorBasePostRequest<ArrayList<OrderTodoBean>> {


    public OrderTodoRequest(final String supplyId, final String orderStatus, Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> callBack) {
        super(ConstantsNetInterface.getORDER(), setParams(supplyId,orderStatus), "OR001", callBack);
    }


    /**
     * Logs the body under a prefix naming UserLoginRequest, then converts it with no emptiness
     * check, unlike the backlog and notice requests. The TypeToken keeps ArrayList<OrderTodoBean>
     * as the runtime Type handed to GsonUtil.
     */
    @Override
    protected ArrayList<OrderTodoBean> parse(String orig_data) throws NetroidError {
        Mlog.log("UserLoginRequest-订单列表-orig_data=" + orig_data);
        Type type = new TypeToken<ArrayList<OrderTodoBean>>() {
        }.getType();
        return (ArrayList<OrderTodoBean>) GsonUtil.jsonToList(orig_data, type);

    }

    /**
     * 请求参数
     */
    private static HashMap<String, String> setParams(final String supplyId, final String orderStatus) {
        // orderStatus is passed through unchanged, and no value is checked or mapped here. A null
        // argument becomes a null map value.
        HashMap<String, String> map = new HashMap<>();
        map.put("supplyId", supplyId);
        map.put("orderStatus", orderStatus);
        return map;
    }
}
