/*
 * One entry of OrderDto's skuDtoList, pairing the two ids expandHsid and skuHsid with a
 * supplyPrice.
 */
package com.galdetor.supplier.orderdetail.bean;

public class SkuDtoList {

    private String expandHsid;
    private String skuHsid;
    /**
     * Kept as a String, like the prices in ProductBean.
     */
    private String supplyPrice;

    public String getExpandHsid() {
        return expandHsid;
    }

    public void setExpandHsid(String expandHsid) {
        this.expandHsid = expandHsid;
    }

    public String getSkuHsid() {
        return skuHsid;
    }

    public void setSkuHsid(String skuHsid) {
        this.skuHsid = skuHsid;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }
}
