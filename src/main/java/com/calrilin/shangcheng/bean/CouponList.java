/*
 * Holds a list of CouponBean coupons under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 优惠券列表实体类
 */
public class CouponList {
    public List<CouponBean> items;
}
