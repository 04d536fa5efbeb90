/*
 * Holds one order's detail as plain fields: the order code and id, receiver and service contacts,
 * the fee, discount and total amounts, the creation date, the supplier id and the buyer remark.
 * Every amount is kept as a String, so any arithmetic needs the caller to parse it first. The
 * product lines sit in orderExpandDtoList as ProductBean objects, the type
 * OrderDetailProductAdapter lists and edits. Each getter and setter reads or replaces one field
 * directly, with no checks or conversion.
 */
package com.galdetor.supplier.orderdetail.bean;

import java.util.ArrayList;

public class OrderDetailProdutBean {
    /**
     * orderCode	订单编号
     * customerServicePhoneNo	客服电话
     * freightFee	物流费用
     * moveFloorFee	搬楼费用
     * accountsTotalPrice	总计金额
     * hsid	订单id
     * supplierDiscount	供应商优惠
     * totalProductPrice	货款总计
     * receiverPhoneNo	收货人电话
     * otherFee	其他费用
     * receiverName	收货人
     * receiverAddress	收货地址
     * createDate	下单日期
     * supplyId	供应商Id
     * orderExpandDtoList	订单子类:[
     *
     * {商品信息}
     *
     * ];
     * remark	买家留言
     */
    String orderCode;
    String customerServicePhoneNo;
    /**
     * The buyer's message; it is listed last in the field notes above but declared here.
     */
    String remark;
    /**
     * The fee and total fields from here on are text, and none is checked as a number when set.
     */
    String freightFee;
    String moveFloorFee;
    String accountsTotalPrice;
    /**
     * The order id, as opposed to orderCode, the order number.
     */
    String hsid;
    String supplierDiscount;
    String totalProductPrice;
    String receiverPhoneNo;
    String otherFee;
    String receiverName;
    String receiverAddress;
    String createDate;
    String supplyId;
    /**
     * Null until set; the getter returns this same list object, so changes to its beans are seen
     * by every holder of the list.
     */
    ArrayList<ProductBean> orderExpandDtoList;

    /**
     * Leaves every field null; values arrive only through the setters or direct field access
     * within the package.
     */
    public OrderDetailProdutBean() {

    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCustomerServicePhoneNo() {
        return customerServicePhoneNo;
    }

    public void setCustomerServicePhoneNo(String customerServicePhoneNo) {
        this.customerServicePhoneNo = customerServicePhoneNo;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public String getMoveFloorFee() {
        return moveFloorFee;
    }

    public void setMoveFloorFee(String moveFloorFee) {
        this.moveFloorFee = moveFloorFee;
    }

    public String getAccountsTotalPrice() {
        return accountsTotalPrice;
    }

    public void setAccountsTotalPrice(String accountsTotalPrice) {
        this.accountsTotalPrice = accountsTotalPrice;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getSupplierDiscount() {
        return supplierDiscount;
    }

    public void setSupplierDiscount(String supplierDiscount) {
        this.supplierDiscount = supplierDiscount;
    }

    public String getTotalProductPrice() {
        return totalProductPrice;
    }

    public void setTotalProductPrice(String totalProductPrice) {
        this.totalProductPrice = totalProductPrice;
    }

    public String getReceiverPhoneNo() {
        return receiverPhoneNo;
    }

    public void setReceiverPhoneNo(String receiverPhoneNo) {
        this.receiverPhoneNo = receiverPhoneNo;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public ArrayList<ProductBean> getOrderExpandDtoList() {
        return orderExpandDtoList;
    }

    public void setOrderExpandDtoList(ArrayList<ProductBean> orderExpandDtoList) {
        this.orderExpandDtoList = orderExpandDtoList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
