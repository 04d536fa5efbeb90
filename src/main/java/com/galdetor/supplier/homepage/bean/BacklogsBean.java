package com.galdetor.supplier.homepage.bean;

/**
 * One open order of the home page backlog list (I0005), as received.
 */
public class BacklogsBean {

    /**
     * 订单编号, order code.
     */
    private String orderCode;
    /**
     * 创建时间, creation time.
     */
    private String createdate;
    /**
     * 公司名称, company name.
     */
    private String companyName;
    /**
     * 收货人, receiver name.
     */
    private String receiverName;
    /**
     * 收货地址, receiver address.
     */
    private String receiverAddress;
    /**
     * 提醒事项, the order's state as text.
     */
    private String orderStatus;

    /**
     * These fields have no setters; keys missing from the answer leave them null.
     */
    public String getOrderCode() {
        return orderCode;
    }

    /**
     * This is the raw string as received; no date parsing happens here.
     */
    public String getCreatedate() {
        return createdate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
