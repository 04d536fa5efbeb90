/*
 * Base for network listeners that share one error policy: onError sends the user to login, shows
 * the server's message, or shows a fixed fallback toast. The Context given to the constructor
 * serves both the login redirect and the toasts.
 */
package com.galdetor.supplier.frame.utils;

import android.content.Context;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;

public abstract class ResponseListener<T> extends Listener<T> {
    private Context mContext;
    private boolean isAllowEnterWithoutLogon = false;

    public ResponseListener(Context context) {
        mContext = context;
    }

    /**
     * 是否允许以未登录身份进入指定页面
     */
    public void setAllowEnterWithoutLogon(boolean isAllowEnterWithoutLogon) {
        this.isAllowEnterWithoutLogon = isAllowEnterWithoutLogon;
    }

    @Override
    public void onError(NetroidError error) {
        Mlog.log("ResponseListener-onError="+error);
        if (null != error) {
            // A non-null error with an empty return code shows nothing. Code "0000004" goes to
            // login unless setAllowEnterWithoutLogon(true) was called, and then returnMsg is shown
            // instead.
            if (!StringUtils.isEmpty(error.getReturnCode()) ) {
                if (!isAllowEnterWithoutLogon
                        && error.getReturnCode().equals("0000004")) {
                    //后台返回需要先登录
                    Mlog.log("ResponseListener-onError-后台返回请先登录-error="+error);
                    HmdSupplierApplication.gotoLogin(mContext, null);
                }else if (!StringUtils.isEmpty(error.getReturnMsg())) {
                    ToastUtils.show(mContext, error.getReturnMsg());
                }
            }
        } else {
            // This fallback toast is reached only when the error object itself is null.
            ToastUtils.show(mContext, "服务器离家出走了，请稍后再试！ 0x0003");
        }
    }

}
