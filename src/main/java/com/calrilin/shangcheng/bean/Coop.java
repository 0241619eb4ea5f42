/*
 * Supplier data holding contact and address strings, coordinates as doubles and a long juli.
 */
package com.calrilin.shangcheng.bean;

/**
 * 上架商品信息中的供货商信息
 */
public class Coop {
    public String tel;
    public double lat;
    public double lng;
    public String entDec;
    public String addr;
    public long juli;
}
