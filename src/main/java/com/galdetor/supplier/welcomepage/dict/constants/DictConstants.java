/*
 * Defines dictionary keys as string constants. Nearly every value is the "@!@" prefix that
 * DictManager.IDENTIFIER also holds, followed by a four-digit code, so getDictShowData replaces it
 * with text from the loaded map or returns it unchanged when the map has no entry. The existing
 * comments group the keys into product category levels, paving roles, certification, payment,
 * order, store, return, coupon message and label states. Dict_Second_Type_9999 is the one value
 * without the prefix, so getDictShowData returns it untouched and never looks it up.
 */
package com.galdetor.supplier.welcomepage.dict.constants;

/**
 * Every name ends with the same four digits that follow the prefix in its value, so a key can be
 * found by its code. The fields are public static final String literals, which makes them
 * compile-time constants that are copied into the classes using them. After a value changes here,
 * those classes must be recompiled to see the new value. Several keys joined with commas, all with
 * the prefix and no spaces, resolve through getDictShowData to their texts joined by "/".
 */
public class DictConstants {

    /** 一级品类：瓷砖 */
    public final static String Dict_First_Type_1001 ="@!@1001";
    /** 一级品类：辅材 */
    public final static String Dict_First_Type_1003 ="@!@1003";
    /** 一级品类：墙纸 */
    public final static String Dict_First_Type_1002 ="@!@1002";
    /** 一级品类：木地板 */
    public final static String Dict_First_Type_1005 ="@!@1005";
    /** 一级品类：定制*/
    public final static String Dict_First_Type_1004 ="@!@1004";

    
    /** 二级品类：卫浴 */
    public final static String Dict_Second_Type_2003 = "@!@2003";

    /** 二级品类：厨电用品 */
    public final static String Dict_Second_Type_2012 = "@!@2012";

    /** 二级品类：五金用品 */
    public final static String Dict_Second_Type_2004 = "@!@2004";
    /** 二级品类：家居用品 */
    public final static String Dict_Second_Type_2005 = "@!@2005";

    /** 二级品类：橱柜 */
    public final static String Dict_Second_Type_2007 = "@!@2007";
    /** 二级品类：门窗 */
    public final static String Dict_Second_Type_2006 = "@!@2006";
    /** 二级品类：照明 */
    public final static String Dict_Second_Type_2008 = "@!@2008";

    /** 二级品类：卧室家居 */
    public final static String Dict_Second_Type_2009 = "@!@2009";
    /** 二级品类：阳台花园 */
    public final static String Dict_Second_Type_2010 = "@!@2010";
    /** 二级品类：餐厨/起居家居*/
    public final static String Dict_Second_Type_2011 = "@!@2011";


    /** 三级品类：美缝 */
    public final static String Dict_Three_Type_3003 = "@!@3003";
    /** 三级品类：木地板 */
    public final static String Dict_Three_Type_3006 = "@!@3006";
    /** 三级品类：瓷砖 */
    public final static String Dict_Three_Type_3005 = "@!@3005";
    /** 三级品类：石材 */
    public final static String Dict_Three_Type_3001 = "@!@3001";
    /** 三级品类：墙纸 */
    public final static String Dict_Three_Type_3002 = "@!@3002";
    /** 三级品类：防水涂料 */
    public final static String Dict_Three_Type_3007 = "@!@3007";

    /** 铺装环节：店长 */
    public final static String Dict_Paving_2201 = "@!@2201";
    /** 铺装环节：装饰公司 */
    public final static String Dict_Paving_2202 = "@!@2202";
    /** 认证状态分类：待审核 */
    public final static String Dict_AUTH_6101 = "@!@6101";
    /** 认证状态分类：已认证 */
    public final static String Dict_AUTH_6102 = "@!@6102";
    /** 认证状态分类：认证失败 */
    public final static String Dict_AUTH_6103 = "@!@6103";
    /**支付状态：待支付 */
    public final static String Dict_PayStatus_7901 = "@!@7901";
    /**支付状态：支付中 */
    public final static String Dict_PayStatus_7902 = "@!@7902";
    /**支付状态：已支付 */
    public final static String Dict_PayStatus_7903 = "@!@7903";
    /** 支付状态：未支付 */
    public final static String Dict_PayStatus_7904 = "@!@7904";
    /** 支付状态：部分支付 */
    public final static String Dict_PayStatus_7905 = "@!@7905";

    /** 订单状态：待付款*/
    public final static String Dict_OrderState_7201 = "@!@7201";
    /** 订单状态：待发货*/
    public final static String Dict_OrderState_7202 = "@!@7202";
    /** 订单状态：配送中*/
    public final static String Dict_OrderState_7210 = "@!@7210";
    /** 订单状态：已完成*/
    public final static String Dict_OrderState_7203 = "@!@7203";
    /**
     * By its name this key belongs to the order-state group, although it has no comment of its
     * own. Like its neighbours, it is the prefix plus its code and resolves through the dictionary
     * map. If the map has no entry for it, getDictShowData shows the raw key.
     */
    public final static String Dict_OrderState_7204 = "@!@7204";
    /** 订单状态：已退货*/
    public final static String Dict_OrderState_7205 = "@!@7205";
    /** 订单状态：已关闭*/
    public final static String Dict_OrderState_7206 = "@!@7206";
    /** 订单状态：已发货*/
    public final static String Dict_OrderState_7207 = "@!@7207";
    /**订单状态：已签收*/
    public final static String Dict_OrderState_7209 = "@!@7209";
    /**订单状态：已受理*/
    public final static String Dict_OrderState_7211 = "@!@7211";
    /**订单状态：待退货*/
    public final static String Dict_OrderState_7212 = "@!@7212";
    /**订单状态：部分退货*/
    public final static String Dict_OrderState_7213 = "@!@7213";
    /**订单状态：订单终止*/
    public final static String Dict_OrderState_7214 = "@!@7214";
    /**订单状态：订单无效*/
    public final static String Dict_OrderState_7215 = "@!@7215";
    /**订单状态：部分发货*/
    public final static String Dict_OrderState_7216 = "@!@7216";
    /**订单状态：退货受理*/
    public final static String Dict_OrderState_7217 = "@!@7217";
    /**订单状态：取消*/
    public final static String Dict_OrderState_7218 = "@!@7218";
    /**订单状态：已取消*/
    public final static String Dict_OrderState_7219 = "@!@7219";
    /**发货单状态：完成*/
    public final static String Dict_OrderState_7230 = "@!@7230";
    
    
    
    
    /** 淘宝:二级品类：其他 */
    public final static String Dict_Second_Type_9999 = "9999";
    
    /**
     * 库存：未维护
     */
    public final static String Dict_5501 = "@!@5501";
    /**
     * 库存：已维护
     */
    public final static String Dict_5502 = "@!@5502";
    /**
     * 订单分类：物流
     */
    public final static String Dict_OrderType_8701 = "@!@8701";
    /**
     * 价格波动方式：高于 
     */
    public final static String Dict_6001 = "@!@6001";
    /**
     * 价格波动方式：低于
     */
    public final static String Dict_6002 = "@!@6002";
    
    /** 店铺状态 */
    /** 待入驻，支付未完成 */
    public final static String Dict_7010 = "@!@7010";
    /** 审核中 */
    public final static String Dict_7011 = "@!@7011";
    /** 运营中 */
    public final static String Dict_7012 = "@!@7012";
    /** 暂停运营 */
    public final static String Dict_7013 = "@!@7013";
    /** 恢复中 */
    public final static String Dict_7014 = "@!@7014";
    /** 已终止 */
    public final static String Dict_7015 = "@!@7015";
    /** 待追加保证金 */
    public final static String Dict_7016 = "@!@7016";
    /** 待支付加盟费 */
    public final static String Dict_7017 = "@!@7017";
    /** 待暂停运营待审核 */
    public final static String Dict_7018 = "@!@7018";
    /** 待退还保证金 */
    public final static String Dict_7019 = "@!@7019";
    /** 待恢复 */
    public final static String Dict_7020 = "@!@7020";
    /** 待终止认证 */
    public final static String Dict_7021 = "@!@7021";

    /** 退单状态 */
    /** 审核中 */
    public final static String Dict_7001 = "@!@7001";
    /** 配送中 */
    public final static String Dict_7004 = "@!@7004";
    /** 已驳回 */
    public final static String Dict_7002 = "@!@7002";
    /** 已受理 */
    public final static String Dict_7003 = "@!@7003";
    /** 退换货中 */
    public final static String Dict_7006 = "@!@7006";
    /** 已完成 */
    public final static String Dict_7005 = "@!@7005";
    /** 豆币消息级别**/
    /** 未摇到豆豆 **/
    public final static String Dict_Coupon_9920 = "@!@9920";
    /** 中奖提示 **/
    public final static String Dict_Coupon_9921 = "@!@9921";
    /** 兑换码短信 **/
    public final static String Dict_Coupon_9922 = "@!@9922";
    /** 优惠券使用提示 **/
    public final static String Dict_Coupon_9923 = "@!@9923";

    /**
     * This key has no comment of its own and sits just before the super-store label group. It
     * follows the same prefix-plus-code form, so its displayed text comes only from whatever entry
     * the map loaded into DictManager holds for it.
     */
    public final static String Dict_8600 = "@!@8600";
    /** 超级店标签显示 **/
    /** 显示超级店标签 **/
    public final static String Dict_8602 = "@!@8602";
    /** 不显示超级店标签 **/
    public final static String Dict_8603 = "@!@8603";
    
}
