/*
 * Requests one page of home to-do items for a user and parses the reply into BacklogsBean objects.
 * The constructor puts userName, pageNo and page into the form map. It passes the map to
 * GaldetorBasePostRequest with the notice endpoint and the code "I0005", and parse then converts
 * the response text.
 */
package com.galdetor.supplier.homepage.request;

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
 * 首页待办事项
 */
public class HomeBacklogsRequest extends GaldetorBasePostRequest<ArrayList<BacklogsBean>> {


    public HomeBacklogsRequest(final String userName, final String pageNo, final String page, Listener<BaseResponseBean<ArrayList<BacklogsBean>>> callBack) {
        super(ConstantsNetInterface.getNOTICE(), setParams(userName, pageNo, page), "I0005", callBack);
        // Only the user name is logged, not the paging values.
        Mlog.log("HomeBacklogsRequest-首页待办事项请求-userName=" + userName);
    }


    @Override
    protected ArrayList<BacklogsBean> parse(String orig_data) throws NetroidError {
        Mlog.log("HomeBacklogsRequest-首页待办事项请求返回值-" + orig_data);
        // The list starts as null, so a body that StringUtils.isEmpty rejects returns null rather
        // than an empty list. Listeners must handle a null result.
        ArrayList<BacklogsBean> backlogsBeanList = null;
        if (!StringUtils.isEmpty(orig_data)) {
            Type type = new TypeToken<ArrayList<BacklogsBean>>() {
            }.getType();
            backlogsBeanList = (ArrayList<BacklogsBean>) GsonUtil.jsonToList(orig_data, type);
        }
        return backlogsBeanList;
    }

    /**
     * 请求参数
     */
    private static HashMap<String, String> setParams(final String userName, final String pageNo, final String page) {
        // pageNo and page are sent as the given strings, with no numeric check or default applied
        // here.
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("pageNo", pageNo);
        map.put("page", page);
        return map;
    }
}
