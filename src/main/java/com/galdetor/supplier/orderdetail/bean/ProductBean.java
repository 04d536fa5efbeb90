package com.galdetor.supplier.orderdetail.bean;

/**
 * One product line of an order detail, with amounts held as Strings; the supplier's price is
 * typed into productPrice.
 */
public class ProductBean {

    /**
     * 商品单价, unit price set by the supplier.
     */
    private String productPrice;
    /**
     * 购买数量, quantity bought, an integer string.
     */
    private String buyQty;
    /**
     * 订单子项id, order line id.
     */
    private String expandHsid;
    /**
     * 商品skuId, product SKU id.
     */
    private String skuHsid;
    /**
     * 商品名称, product name.
     */
    private String productName;
    /**
     * 规格, product specification.
     */
    private String parameter;
    /**
     * 单位, unit.
     */
    private String unit;

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * The only setter: the price the supplier types is written back into the bean.
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Both amounts are strings. A buyQty of "3" at a productPrice of "2.50" gives 7.50 only after
     * both are parsed.
     */
    public String getBuyQty() {
        return buyQty;
    }

    public String getExpandHsid() {
        return expandHsid;
    }

    public String getSkuHsid() {
        return skuHsid;
    }

    public String getProductName() {
        return productName;
    }

    public String getParameter() {
        return parameter;
    }

    public String getUnit() {
        return unit;
    }
}
