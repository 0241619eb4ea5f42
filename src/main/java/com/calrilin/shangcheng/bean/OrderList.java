/*
 * Holds a list of OrderModelsList orders under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderList {
    public List<OrderModelsList> items;
}
