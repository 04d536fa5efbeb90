/*
 * Keeps the logged-in user's profile and the selected tab in a private SharedPreferences file,
 * through one static preferences object and one shared editor. setSharedPref must run before any
 * setter that takes no Context, because only it creates the editor; getters and the methods that
 * take a Context call it themselves. Setters without a Context only stage values, and nothing
 * reaches storage until commit or a method that commits by itself. Login state comes from the
 * stored login name, and checkUser sends the user to the login screen when that name is empty.
 */
package com.galdetor.supplier.applicaton;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.supplier.login.bean.UserLoginBean;

/**
 * 配置文件
 * <p/>
 * <p/>
 * 1.以下属性，会存储，需要在下面定义。
 *
 */

public class SharePrefUtils {
    private static String Shared_Pref = "supplier_pref";
    public static SharedPreferences sharedPreferences;
    public static Editor editor;

    public static void setSharedPref(Context mContext) {
        // The objects are created only on the first call and then kept; later calls with a
        // different Context reuse them.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

    }

    //保存用户信息
    public static void updateUserInfo(Context mContext, UserLoginBean userLoginBean) {
        if (userLoginBean == null)
            return;
        setSharedPref(mContext);
        setSupplierName(userLoginBean.getSupplierName());
        // setIsUpdPwd commits on its own, so the supplier name staged above is written here, while
        // the values set after it wait for the final commit.
        setIsUpdPwd(mContext, userLoginBean.getIsUpdPwd());
        setMarketName(userLoginBean.getMarketName());
        setCooperationLevel(userLoginBean.getCooperationLevel());
        setCity(userLoginBean.getCity());
        setLoginName(userLoginBean.getLoginName());
        setUserId(userLoginBean.getUserId());
        commit();
    }

    /**
     * 检查并处理用户登录状态
     *
     * @param mContext
     * @return
     */
    public static boolean checkUser(Context mContext) {
        if (!isLoginUser(mContext)) {
            // When the user is not logged in, this redirects with the prompt message and returns
            // false so the caller stops.
            HmdSupplierApplication.gotoLogin(mContext, "请登录后操作！");
            return false;
        }
        return true;
    }

    public static void clear(Context mContext) {
        setSharedPref(mContext);
        // Removes every key in the file, including tabIndex, which the user-info setters never
        // touch, so getTabIndex returns its default after a clear.
        editor.clear();
        editor.commit();
    }

    /**
     * 是否登录
     *
     * @param mContext
     * @return
     */
    public static boolean isLoginUser(Context mContext) {
        // A missing key reads as the empty default, so a fresh install or a cleared file counts as
        // logged out.
        return !StringUtils.isEmpty(getLoginName(mContext));
    }

    /*******************************
     * 用户登录信息
     ***************************************/

    public static void commit() {
        // Throws NullPointerException if setSharedPref has never run, because editor is still
        // null.
        editor.commit();
    }

    public static String getLoginName(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("loginName", "");
    }

    public static void setLoginName(String loginName) {
        editor.putString("loginName", loginName);
    }

    public static void setUserId(String userId) {
        editor.putString("userId", userId);
    }

    public static String getUserId(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("userId", "");
    }

    public static String getSupplierName(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("supplierName", "");
    }

    public static void setSupplierName(String supplierName) {
        editor.putString("supplierName", supplierName);
    }

    public static String getIsUpdPwd(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("isUpdPwd", "");
    }

    public static void setIsUpdPwd(Context mContext, String isUpdPwd) {
        setSharedPref(mContext);
        editor.putString("isUpdPwd", isUpdPwd);
        editor.commit();
    }

    public static String getMarketName(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("marketName", "");
    }

    public static void setMarketName(String marketName) {
        editor.putString("marketName", marketName);
    }

    public static String getCooperationLevel(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("cooperationLevel", "");
    }

    public static void setCooperationLevel(String cooperationLevel) {
        editor.putString("cooperationLevel", cooperationLevel);
    }

    public static String getCity(Context mContext) {
        setSharedPref(mContext);
        return sharedPreferences.getString("city", "");
    }

    public static void setCity(String city) {
        editor.putString("city", city);
    }

    ////////////////////end//////////////////////////
    public static void setTabIndex(Context mContext, int tabIndex) {
        setSharedPref(mContext);
        // Committed at once, unlike the user-info setters.
        editor.putInt("tabIndex", tabIndex);
        editor.commit();
    }

    public static int getTabIndex(Context mContext, int defaultValue) {
        setSharedPref(mContext);
        return sharedPreferences.getInt("tabIndex", defaultValue);
    }

}
