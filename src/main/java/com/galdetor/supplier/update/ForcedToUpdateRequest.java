/*
 * Asks the server for the latest app version by posting the installed versionCode, and offers an
 * update if the server's is newer. forcedUpdateRequest is the entry point: constructing the
 * request enqueues it on the Netroid queue. parse turns the reply into a ForcedToUpdateBean. On
 * success the server versionCode is compared with the installed one: if it is newer, the bean is
 * handed to UpdateVersionDialogFragment; otherwise, only a PeronCenterFragment caller gets an
 * up-to-date toast.
 */
package com.galdetor.supplier.update;

import android.os.Bundle;
import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.supplier.applicaton.GaldetorBasePostRequest;
import com.galdetor.supplier.frame.utils.ResponseListener;
import com.galdetor.supplier.personcenter.PeronCenterFragment;

import java.util.HashMap;

/**
 * 版本更新接口
 */
public class ForcedToUpdateRequest extends GaldetorBasePostRequest<ForcedToUpdateBean> {
    private static final String TAG = ForcedToUpdateRequest.class.getSimpleName();

    /**
     * 版本检查更新
     */
    public static void forcedUpdateRequest(BaseFragment fragment) {
        // A final local so the anonymous listener can capture the fragment.
        final BaseFragment baseFragment = fragment;
        // Creating the object is enough to send the request, because the constructor adds it to
        // the queue; the instance itself is not kept.
        new ForcedToUpdateRequest(String.valueOf(PackageUtils.getAppVersionCode(baseFragment.getActivity())), new ResponseListener<BaseResponseBean<ForcedToUpdateBean>>(baseFragment.getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ForcedToUpdateBean> response) {
                Mlog.log("ForcedToUpdateRequest-版本更新-请求成功，请求返回值：response=" + response);
                // 页面已离开（fragment不再属于activity）时不再处理
                if (response != null && baseFragment.getActivity() != null) {
                    ForcedToUpdateBean mBean = response.getData();
                    if (mBean != null) {
                        String versionName = PackageUtils.getAppVersionName(baseFragment.getActivity());
                        int versionCode = PackageUtils.getAppVersionCode(baseFragment.getActivity());
                        // The server sends the code as text; a value that is not a decimal integer
                        // throws NumberFormatException here.
                        int serviceVersionCode = Integer.valueOf(mBean.getVersionCode());
                        Mlog.log("ForcedToUpdateRequest-版本更新-请求-本地版本-versionName=" + versionName +", versionCode="+versionCode+", serviceVersionCode="+serviceVersionCode+", serviceName="+mBean.getVersionName());
                        // For example, installed 12 and server "13" shows the dialog, while server
                        // "12" falls through to the else branch.
                        if (serviceVersionCode > versionCode) {
                            UpdateVersionDialogFragment versionDialogFragment = new UpdateVersionDialogFragment();
                            Bundle bundle = new Bundle();
                            // The key must match the one UpdateVersionDialogFragment.initView
                            // reads the bean back with.
                            bundle.putSerializable("ForcedToUpdateBean", mBean);
                            versionDialogFragment.setArguments(bundle);
                            versionDialogFragment.show(baseFragment.getFragmentManager(),"UpdateVersionDialogFragment");
                        } else if(baseFragment instanceof PeronCenterFragment){
                            //检查更新（手动）
                            ToastUtils.show(baseFragment.getActivity(), "当前版本已经是最新");

                        }
                    }
                }
            }
        });
    }

    private ForcedToUpdateRequest(String versionCode, Listener<BaseResponseBean<ForcedToUpdateBean>> listener) {
        // The URL comes from ConstantsNetInterface, and the parameter map is built from the
        // version code.
        super(ConstantsNetInterface.getForcedUpdateUrl(), setForcedToUpdateRequestParams(versionCode), "V0001", listener);
        Mlog.log("版本更新 versioncode is " + versionCode);
        setForceUpdate(true);
        // Enqueued from the constructor, so every instance is sent as soon as it is created.
        NetroidManager.getInstance().addToRequestQueue(this);
    }

    public static HashMap<String, String> setForcedToUpdateRequestParams(String versionCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null or empty version code leaves the map empty, so no versionCode field is sent.
        if (!TextUtils.isEmpty(versionCode)) {
            map.put("versionCode", versionCode);
        }
        Mlog.log(TAG, "ForcedToUpdateRequest-版本更新--requestPramas map:" + map);
        return map;
    }

    @Override
    protected ForcedToUpdateBean parse(String orig_data) throws NetroidError {
        Mlog.log("ForcedToUpdateRequest-版本更新-请求返回值-orig_data=" + orig_data);
        // Null raw data yields a null bean; otherwise Gson maps the JSON onto ForcedToUpdateBean.
        return orig_data == null ? null : GsonUtil.jsonToBean(orig_data, ForcedToUpdateBean.class);
    }
}
