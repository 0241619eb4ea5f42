/*
 * Holds one product list entry with prices and spec, and exposes prodid and name as DetailItem's
 * id and title.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.DetailItem;

public class ProductHot implements DetailItem {
   public String prod;
    public String prodid;
    public String name;
    public String imagethm;
    public int index;

    public String brand;
    public float priceorigin;
    public float pricelist;
    public String spec;

    public int number;
    public String itemprodcode;

    public int totals;

    /**
     * Sets number to 1 rather than 0 for every new instance.
     */
    public ProductHot() {
        this.number = 1;
    }

    @Override
    public String getDetailId() {
        return prodid;
    }

    @Override
    public String getDetailTitle() {
        return name;
    }
}
