/*
 * Fetches home-page notices for one user and parses the reply into NoticeBean objects. It uses the
 * same notice endpoint as the backlog request but sends the code "N0001" and only a userName
 * parameter.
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
import com.galdetor.supplier.homepage.bean.NoticeBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页公告
 */
public class HomeNoticeRequest extends GaldetorBasePostRequest<ArrayList<NoticeBean>> {

    public HomeNoticeRequest(final String userName, Listener<BaseResponseBean<ArrayList<NoticeBean>>> callBack) {
        super(ConstantsNetInterface.getNOTICE(), setParams(userName), "N0001", callBack);
        Mlog.log("HomeBacklogsRequest-首页公告请求-userName=N0001");
    }


    @Override
    protected ArrayList<NoticeBean> parse(String orig_data) throws NetroidError {
        // Null is returned when StringUtils.isEmpty flags the body, so a blank reply gives null
        // rather than an empty list.
        ArrayList<NoticeBean> noticeBeanList = null;
        if (!StringUtils.isEmpty(orig_data)) {
            // The TypeToken subclass captures ArrayList<NoticeBean> as a runtime Type for
            // GsonUtil.jsonToList.
            Type type = new TypeToken<ArrayList<NoticeBean>>() {
            }.getType();
            noticeBeanList = (ArrayList<NoticeBean>) GsonUtil.jsonToList(orig_data, type);
        }
        return noticeBeanList;
    }

    /**
     * 请求参数
     */
    private static HashMap<String, String> setParams(final String userName) {
        // The map holds a single key, and a null userName is stored as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        return map;
    }
}
