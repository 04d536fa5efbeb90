/*
 * Serializable holder for one order's code, location, operation, product count, pay and status,
 * each kept as a String and reached only through paired getters and setters. It has the same
 * fields and accessors as OrderDeliveryBean but no shared base type, so a field added to one must
 * be added to the other by hand.
 */
package com.galdetor.supplier.order.bean;

import java.io.Serializable;

public class OrderHistoryBean implements Serializable {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * No value is converted or checked on set, so null or empty text is stored and returned as is.
     */
    private String location;
    private String operation;
    private String productcount;
    private String orderpay;
    private String orderstatus;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getOrderpay() {
        return orderpay;
    }

    public void setOrderpay(String orderpay) {
        this.orderpay = orderpay;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}
