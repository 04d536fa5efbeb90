package com.galdetor.supplier.homepage.bean;

import java.io.Serializable;

/**
 * One order of the order lists (to do, history, orders of a date range), as received. It is
 * passed to the detail screens as the intent extra "bean".
 */
public class OrderTodoBean implements Serializable {

    /**
     * Fixed, so a bean written into an intent extra reads back with the same class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单状态: 1 待确认, 2 已确认, 7 已发货, 3 已签收, 5 未结款, 6 已结款, 4 已拒绝.
     */
    private int status;
    /**
     * 订单id, order id.
     */
    private String hsid;
    /**
     * 订单编号, order code.
     */
    private String orderCode;
    /**
     * 下单日期, order date in epoch milliseconds as a numeric string.
     */
    private String createDate;
    /**
     * 发货日期, delivery date in epoch milliseconds.
     */
    private long deliveryDate;
    /**
     * 发货说明, shown after the delivery date; empty when the order was not shipped.
     */
    private String deliveryFlag;
    /**
     * 总计金额, order grand total.
     */
    private String accountsTotalPrice;
    /**
     * 商品款数, number of products in the order.
     */
    private String count;
    /**
     * 收货人, receiver name.
     */
    private String receiverName;
    /**
     * 收货地址, receiver address.
     */
    private String receiverAddress;
    /**
     * 收货人电话, receiver phone.
     */
    private String receiverPhoneNo;

    /**
     * The numbers are not in flow order: 7 (shipped) lies between 2 and 3, and 4 (refused) after
     * 6.
     */
    public int getStatus() {
        return status;
    }

    public String getHsid() {
        return hsid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * A numeric string, unlike deliveryDate. Parse it with Long.parseLong before building a Date
     * from it.
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * 0 when the answer has no delivery date, which reads as the epoch rather than as no date.
     */
    public long getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryFlag() {
        return deliveryFlag;
    }

    public String getAccountsTotalPrice() {
        return accountsTotalPrice;
    }

    public String getCount() {
        return count;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverPhoneNo() {
        return receiverPhoneNo;
    }
}
