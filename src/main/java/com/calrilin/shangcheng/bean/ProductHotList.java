/*
 * Wraps a list of ProductHot entries in one object under items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class ProductHotList {
    public List<ProductHot> items;
}
