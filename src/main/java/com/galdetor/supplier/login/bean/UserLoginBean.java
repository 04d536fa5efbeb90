package com.galdetor.supplier.login.bean;

/**
 * The logged-in supplier as received from login (L0001, R0002, I0002); SharePrefUtils stores
 * these fields.
 */
public class UserLoginBean {

    /**
     * 供应商名称, supplier name.
     */
    private String supplierName;
    /**
     * 是否修改过密码: "0" not yet, "1" changed.
     */
    private String isUpdPwd;
    /**
     * 市场名称, market name.
     */
    private String marketName;
    /**
     * 合作等级, cooperation level.
     */
    private String cooperationLevel;
    /**
     * 城市, city.
     */
    private String city;
    /**
     * 登录名, login name.
     */
    private String loginName;
    /**
     * 用户id, the supplier's user id.
     */
    private String userId;

    public String getSupplierName() {
        return supplierName;
    }

    /**
     * This is a String, not a boolean: compare it with "0" or "1".
     */
    public String getIsUpdPwd() {
        return isUpdPwd;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getCooperationLevel() {
        return cooperationLevel;
    }

    public String getCity() {
        return city;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * The id that later requests send, read back through SharePrefUtils.getUserId.
     */
    public String getUserId() {
        return userId;
    }
}
