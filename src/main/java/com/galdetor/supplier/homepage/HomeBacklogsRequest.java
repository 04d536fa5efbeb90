/*
 * Builds the POST request for the home page's to-do list. The constructor gives the base request
 * the getNOTICE() endpoint, a userName/pageNo/page form, the code "I0005" and the listener, and
 * parse turns the payload into BacklogsBean items.
 */
package com.galdetor.supplier.homepage;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.homepage.bean.BacklogsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页待办事项请求
 *
 */
public class HomeBacklogsRequest extends GaldetorBasePostRequest<ArrayList<BacklogsBean>> {

    public HomeBacklogsRequest(String userName,String pageNo,String page,Listener<BaseResponseBean<ArrayList<BacklogsBean>>> listener) {
        super(ConstantsNetInterface.getNOTICE()
                , setParams(userName,pageNo,page)
                , "I0005"
                , listener);
        Mlog.log("HomeBacklogsRequest-首页待办事项请求-userName=" + userName);
    }

    @Override
    protected ArrayList<BacklogsBean> parse(String orig_data) throws NetroidError {
        Mlog.log("HomeBacklogsRequest-首页待办事项请求返回值-"+orig_data);
        ArrayList<BacklogsBean> dataList = null;
        if (!StringUtils.isEmpty(orig_data)) {
            Type type = new TypeToken<ArrayList<BacklogsBean>>() {
            }.getType();
            dataList = (ArrayList<BacklogsBean>) GsonUtil.jsonToList(orig_data, type);
        }
        return dataList;
    }

    /**
     * Each call makes a fresh map and stores the three values as given, nulls included.
     */
    private static HashMap<String, String> setParams(String userName,String pageNo,String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("pageNo", pageNo);
        params.put("page", page);
        return params;
    }
}
