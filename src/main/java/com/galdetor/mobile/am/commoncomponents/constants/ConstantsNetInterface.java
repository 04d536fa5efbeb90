/*
 * Holds the server endpoint paths and builds full request URLs from them. Every public getter
 * joins a base address with one path. The base comes from the system property supplier.server.url
 * when it is set and non-empty, and otherwise from Server_Url at Server_Url_Index. Changing
 * Server_Url_Index at run time therefore redirects every URL built afterwards, while URLs already
 * built keep their old base.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

/**
 * 接口常量
 */
public class ConstantsNetInterface {

    /** 基本服务请求地址 */
    //开发者服务请求地址
    private static final String DEBUG_Server_Url_Other = "http://192.168.0.111/platform/";
    private static final String DEBUG_Server_Url_Test = "http://192.168.0.3:8080/platform/";
    private static final String DEBUG_Server_Url_Host19 = "http://192.168.1.19:8191/supplierapp"; //开发者服务
    private static final String DEBUG_Server_Url_Host8 = "http://192.168.1.8:8181/platform"; //测试开发服务
    private static final String DEBUG_Server_Url_Host61 = "http://192.168.1.61:8181/platform"; //测试开发服务

    private static final String DEBUG_Server_Url_SEARCH_Test = "http://192.168.1.3/platformrms/search/infoNew";//通用测试地址
    private static final String RELEASE_Server_Url_SEARCH = "http://www.shopserver.example/platformrms/search/infoNew";//通用正式地址

    private static final String RELEASE_Server_Url_Product_Test = "http://shopserver.example/platform_test"; //测试服务
    private static final String RELEASE_Server_Url_Product_Log = "http://www.shopserver.example/platform_new";
    //生产环境服务
    private static final String RELEASE_Server_Url_Product = "https://www.shopserver.example/supplierapp";

    //版本号
    private static final String VERSION = "/v1";
    //APP上传的地址
    private static final String UPLOAD = "/app/data/api/photo";
    //字典
    private static final String DICTIONARY = "/app/data/api/dict";
    //  客户 信息列表
    private static final String CLIENT_LIST =  "/app/data/api/member";
    //订单 接口
    private static final String ORDER = "/app/data/api/order";
    //首页 接口
    private static final String NOTICE = "/app/data/api/index";
    //登陆
    private static final String LOGIN = "/app/data/api/login";
    //注册 接口
    public static final String REGIST = "/app/data/api/register";
    //信鸽推送配置地址
    private static final String XG_URL = "/app/data/api/token";//信鸽token上传

    //强制升级地址
    public static final String FORCED_UPDATE = "/app/data/api/version";
    //下订单地址
    public static final String OrderUrl = ORDER + "";
    //小票
    public static final String ReceiptUrl = "/app/data/api/uploadReceipt";

    //公告消息
    public static final String BannerUrl = "/app/data/api/banner";

    /**
     * Joins the base with BannerUrl; getNOTICE is the getter that builds the index-path URL.
     */
    public static String getNoticeUrl() {
        return getNetInterfacePrefix() + BannerUrl;
    }

    public static String getReceiptUrl() {
        return getNetInterfacePrefix() + ReceiptUrl;
    }

    /**
     * Gives the same result as getORDER, since OrderUrl is ORDER with an empty string appended.
     */
    public static String getOrderUrl() {
        return getORDER();
    }



    public static String getForcedUpdateUrl() {
        return getNetInterfacePrefix() + FORCED_UPDATE;
    }

    public static String getLoginURL() {
        return getLOGIN();
    }

    public static String getRegistURL() {
        return getNetInterfacePrefix() + REGIST;
    }

    /**
     * The property is read on every call, so setting it later affects the next URL built; an empty
     * value falls back to the table. Example: with no property and Server_Url_Index 1, the base is
     * RELEASE_Server_Url_Product_Test.
     */
    private static String getNetInterfacePrefix() {
        String url = System.getProperty("supplier.server.url");
        if (url != null && url.length() > 0) {
            return url;
        }
        // An index below 0 or above 7 throws ArrayIndexOutOfBoundsException here.
        return Server_Url[Server_Url_Index];
    }


    /**
     * Entries are chosen by position, so their order matters; slot 0 is the production address.
     */
    private static final String[] Server_Url = {RELEASE_Server_Url_Product, RELEASE_Server_Url_Product_Test, DEBUG_Server_Url_Test,
            DEBUG_Server_Url_Host61, DEBUG_Server_Url_Host19, DEBUG_Server_Url_Host8,DEBUG_Server_Url_Other,RELEASE_Server_Url_Product_Log};//全部 地址

    /**
     * Must stay within 0 to 7, the positions of Server_Url; the default 0 picks the production
     * entry.
     */
    public static int Server_Url_Index = 0;                    //当前服务地址下标


    /**
     * These getters concatenate with no separator, so each path's leading slash is what divides it
     * from the base.
     */
    public static String getXG_URL() {
        return getNetInterfacePrefix() + XG_URL;
    }

    public static String getUPLOAD() {
        return getNetInterfacePrefix() + UPLOAD;
    }

    public static String getClientList() {
        return getNetInterfacePrefix() + CLIENT_LIST;
    }

    public static String getORDER() {
        return getNetInterfacePrefix() + ORDER;
    }

    public static String getNOTICE() {
        return getNetInterfacePrefix() + NOTICE;
    }

    public static String getLOGIN() {
        return getNetInterfacePrefix() + LOGIN;
    }

    public static String getDICTIONARY() {
        return getNetInterfacePrefix() + DICTIONARY;
    }


}
