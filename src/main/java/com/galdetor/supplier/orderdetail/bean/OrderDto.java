/*
 * Wraps the skuDtoList so that RequestOrderBean's orderSkuDto nests the SKU entries one level
 * down.
 */
package com.galdetor.supplier.orderdetail.bean;

import java.util.ArrayList;

public class OrderDto {

    ArrayList<SkuDtoList> skuDtoList;

    public ArrayList<SkuDtoList> getSkuDtoList() {
        return skuDtoList;
    }

    public void setSkuDtoList(ArrayList<SkuDtoList> skuDtoList) {
        this.skuDtoList = skuDtoList;
    }
}
