/*
 * Groups category, brand and car type lists in one object.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 首页选择车型品牌品种
 */
public class Choose {
    public List<Category> types;
    public List<Brand> stbrands;
    public List<CarModels> carTypes;
}
