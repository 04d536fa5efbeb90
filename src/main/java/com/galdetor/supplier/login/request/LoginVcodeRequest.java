/*
 * POST request that asks the server for an SMS code for one phone number and turns the reply into
 * a RegistVerifyBean. The constructor builds its parameter map with setRegistPhoneRequestParams
 * and passes it to the base request, together with the caller's transaction code and listener. The
 * base request then calls parse with the response body.
 */
package com.galdetor.supplier.login.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.login.bean.RegistVerifyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册 请求发送短信验证码
 * 
 */
public class LoginVcodeRequest extends
        GaldetorBasePostRequest<RegistVerifyBean> {

    private static final String TAG = "LoginVcodeRequest";

    public LoginVcodeRequest(String phoneNum, String transCode,
                             Listener<BaseResponseBean<RegistVerifyBean>> listener) {
        super(ConstantsNetInterface.getLOGIN(), setRegistPhoneRequestParams(phoneNum),
                transCode, listener);

        Mlog.log(TAG, "url:" + ConstantsNetInterface.getRegistURL());
        Mlog.log(TAG, "transcode:" + transCode);
    }

    @Override
    protected RegistVerifyBean parse(String content) throws NetroidError {

        Mlog.log(TAG, "获取验证码-请求返回值-content:" + content);
        // The whole body goes to GsonUtil with no empty check, and whatever it returns, possibly
        // null, is passed on.
        RegistVerifyBean registVerifyBean = GsonUtil.jsonToBean(content,
                RegistVerifyBean.class);
        Mlog.log(TAG, "registVerifyBean:" + registVerifyBean);
        return registVerifyBean;
    }

    /**
     * 获取短信验证码请求参数
     */
    public static Map<String, String> setRegistPhoneRequestParams(String phoneNum) {

        // If phoneNum is null or empty the map is returned empty, so the request is sent without a
        // userName.
        Map<String, String> requestPramas = new HashMap<String, String>();

        // 手机号
        if (!TextUtils.isEmpty(phoneNum)) {
            requestPramas.put("userName", phoneNum);
        }

        Mlog.log(TAG, "获取验证码-请求参数-requestPramas map:" + requestPramas);
        return requestPramas;
    }
}
