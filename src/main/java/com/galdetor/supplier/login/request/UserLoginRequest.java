/*
 * Login request with two forms. The password form posts userName and password under L0001, and the
 * name-only form posts under I0002 with password null. Both share setParams and parse, which turns
 * a non-empty body into a UserLoginBean.
 */
package com.galdetor.supplier.login.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.login.bean.UserLoginBean;

import java.util.HashMap;

/**
 * 用户登录
 */
public class UserLoginRequest extends GaldetorBasePostRequest<UserLoginBean> {


    /**
     * LoginsActivity passes the DigestUtils.md5 result of the typed password as userPwd.
     */
    public UserLoginRequest(String userName, String userPwd, Listener<BaseResponseBean<UserLoginBean>> listener) {
        super(ConstantsNetInterface.getLOGIN(), setParams(userName, userPwd), "L0001", listener);

        Mlog.log("UserLoginRequest-用户登录-userName=" + userName);

    }

    public UserLoginRequest(String userName, Listener<BaseResponseBean<UserLoginBean>> listener) {
        // Key password is still put, with a null value, because setParams always adds both keys.
        super(ConstantsNetInterface.getLOGIN(), setParams(userName, null), "I0002", listener);


    }

    @Override
    protected UserLoginBean parse(String orig_data) throws NetroidError {

        Mlog.log("UserLoginRequest-用户登录-orig_data=" + orig_data);
        UserLoginBean userLoginBean = null;
        // An empty body yields null instead of going to Gson.
        if (!StringUtils.isEmpty(orig_data)) {
            userLoginBean = GsonUtil.jsonToBean(orig_data,
                    UserLoginBean.class);
        }
        return userLoginBean;
    }

    /**
     * 用户登录请求参数
     */
    private static HashMap<String, String> setParams(String userName,
                                                     String userPwd) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The password goes under key password, not userPwd as in RegisterLoginRequest.
        map.put("password", userPwd);

        return map;
    }
}
