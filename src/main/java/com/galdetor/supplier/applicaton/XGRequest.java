/*
 * Sends a POST to the push-registration URL with the user id and push token as parameters and the
 * fixed code TK001. parse logs the raw response and converts it with GsonUtil into the String the
 * listener receives.
 */
package com.galdetor.supplier.applicaton;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;

import java.util.HashMap;

/**
 * 信鸽
 */
public class XGRequest extends GaldetorBasePostRequest<String> {
    public XGRequest(Listener<BaseResponseBean<String>> listener, String userId, String token) {
        super(ConstantsNetInterface.getXG_URL(),
                setParams(userId, token),
                "TK001"
                , listener);
    }

    @Override
    protected String parse(String orig_data) throws NetroidError {
        Mlog.log("好木多信鸽-orig_data="+orig_data);
        return GsonUtil.jsonToBean(orig_data, String.class)
                                                ;
    }

    /**
     * This is static because it builds the parameter map inside the super constructor call, before
     * the instance exists; null values go into the map unchanged.
     */
    private static HashMap<String, String> setParams(String userId, String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("token", token);
        return params;

    }
}
