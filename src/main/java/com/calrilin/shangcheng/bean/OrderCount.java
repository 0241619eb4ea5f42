package com.calrilin.shangcheng.bean;

/**
 * 订单数量bean类
 */
public class OrderCount {
    //未付款
    public int unpay;
    //待发货
    public int unsend;
    //待收货
    public int untake;
    //待评论
    public int finish;
    //全部
    public int alls;
}
