/*
 * Groups an order id, three fee amounts, a supplier id and a nested OrderDto into one object, all
 * amounts as Strings. The per-product prices do not sit here directly: orderSkuDto holds an
 * OrderDto whose skuDtoList carries one SkuDtoList entry per line. Each getter and setter touches
 * one field, with no checks.
 */
package com.galdetor.supplier.orderdetail.bean;

public class RequestOrderBean {
//
//    orderHsid	订单号
//    freightFee	物流费用
//    moveFloorFee	搬楼费用
//    supplyId	供应商id
//    otherFee	其他费用
//    orderSkuDto	{ skuDtoList }

    String orderHsid;
    String freightFee;
    String moveFloorFee;
    String otherFee;
    String supplyId;
    /**
     * The nested OrderDto, whose skuDtoList pairs each expandHsid and skuHsid with a supplyPrice.
     */
    OrderDto orderSkuDto;

    public String getOrderHsid() {
        return orderHsid;
    }

    public void setOrderHsid(String orderHsid) {
        this.orderHsid = orderHsid;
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

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public OrderDto getOrderSkuDto() {
        return orderSkuDto;
    }

    public void setOrderSkuDto(OrderDto orderSkuDto) {
        this.orderSkuDto = orderSkuDto;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }
}
