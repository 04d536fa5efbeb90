package com.galdetor.mobile.am.commoncomponents.constants;

/**
 * 请求或获取响应码 常用 常量
 */
public class ConstantsTranscode {

    /** 数据为空*/
    public static final String R0002="R0002";
    /** 服务器异常*/
    public static final String R0001="R0001";
    /** 定位失败*/
    public static final String TK001="TK001";
    /** 无法识别返回内容*/
    public static final String L0001="L0001";
    /** 数据返回异常*/
    public static final String D0001="D0001";
    /** 获取数据成功*/
    public static final String N0001="N0001";

    /**获取新增客户，或者查询客户列表失败*/
    public static final String L0002="I0002";
    /**
     * 错误码：服务器异常（即异常错误）
     */
    public static final String V0001="V0001";
    /**
     * 错误码：无法识别返回内容（即初次就失败的错误）
     */
    public static final String I0006="I0006";

    /**
     * 错误码：定位失败
     */
    public static final String B0001="I0005";
    /**
     * 错误码：数据返回异常（服务器无数据返回）
     */
    public static final String U0001="I0003";

    /*订单相关一些接口的返回码*/
    public static final String OR001="OR001"; //我是客户 部分相册错误
    public static final String OR002="OR002"; //商品图片 部分相册错误
    public static final String OR003="OR003"; //根据客户编号，订单号查询，查出空数据
    public static final String OR004="OR004"; //取消 失败
    public static final String OR006="OR006"; //更改配送方式 失败

    public static final String OR007="OR007";//意外

    /**
     * IN_ constants hold the codes as written, not their names. Compare against the string values.
     */
    public static final String IN_OR005="OR005"; //对接 原订单取消API 仍未成功！
    /**
     * Same value as OR006, so the two cannot both be case labels in one switch.
     */
    public static final String IN_OR006="OR006"; //对接 旧订单配送方式降级 仍未成功！

    /**
     * Holds "ME009"; the unrelated OR008 below holds "OR008".
     */
    public static final String IN_OR008="ME009"; //无效订单

    public static final String ME_ME001="ME001"; //请检查帐号是否正确

    public static final String IN_OR016="OR016"; //订单温馨提示时间空

    public static final String IN_OR017="OR017"; //订单温馨提示时间不合法


    public static final String OR008="OR008";//配送截单
    public static final String OR009="OR009";//已经配送到拆单
    public static final String OR010="OR010";//配送发货






    public static final String OR012="OR012";//查询订单详情
    public static final String OR013="OR013";//查询我是客户订单
    public static final String OR015="OR015";//查询历史订单
    public static final String OR014="OR014";//查询无效订单

}
