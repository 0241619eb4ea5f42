/*
 * Groups the Banner, ProductHD, ProductHot and FoundContent lists in one object.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class ProductIndex {
    public List<Banner> banners;

    public List<ProductHD> hd;

    public List<ProductHot> hots;

    public List<FoundContent> nots;
}
