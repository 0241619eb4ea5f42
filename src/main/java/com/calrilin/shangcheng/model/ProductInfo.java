/*
 * Implements ProductModel with seven string getters, from getProductKey to getProductType. Each of
 * them returns null, so a caller gets no value for any field.
 */
package com.calrilin.shangcheng.model;

/**
 * 商品相关过滤数据
 */

public class ProductInfo implements ProductModel {
    public String getProductKey() {
        return null;
    }

    public String getProductDelivarea() {
        return null;
    }

    public String getProductCarbrand() {
        return null;
    }

    public String getProductMods() {
        return null;
    }

    public String getProductDisp() {
        return null;
    }

    public String getProductBrand() {
        return null;
    }

    public String getProductType() {
        return null;
    }
}
