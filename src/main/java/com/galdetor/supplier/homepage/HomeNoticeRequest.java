/*
 * Builds the POST request for home page notices. It uses the same getNOTICE() endpoint as the
 * to-do request, but with the code "N0001" and only userName as a parameter, and parse maps the
 * payload to NoticeBean items.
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
import com.galdetor.supplier.homepage.bean.NoticeBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页公告请求
 */
public class HomeNoticeRequest extends GaldetorBasePostRequest<ArrayList<NoticeBean>> {

    public HomeNoticeRequest(String userName, Listener<BaseResponseBean<ArrayList<NoticeBean>>> listener) {
        super(ConstantsNetInterface.getNOTICE()
                , setParams(userName)
                , "N0001"
                , listener);
        Mlog.log("HomeBacklogsRequest-首页公告请求-userName=" + "N0001");
    }

    @Override
    protected ArrayList<NoticeBean> parse(String orig_data) throws NetroidError {
        ArrayList<NoticeBean> dataList = null;
        if (!StringUtils.isEmpty(orig_data)) {
            Type type = new TypeToken<ArrayList<NoticeBean>>() {
            }.getType();
            dataList = (ArrayList<NoticeBean>) GsonUtil.jsonToList(orig_data, type);
        }
        return dataList;
    }

    /**
     * A fresh single-entry map is made for each request.
     */
    private static HashMap<String, String> setParams(String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        return params;
    }
}
