/*
 * A Serializable checkout summary holding the cart items, the chosen item, balance, totals,
 * delivery fee, default address and three further float amounts.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarMain implements Serializable{
    public List<ShopCar> items;
    // 选择的商品
    public ShopCar item;
    public float balance;
    public float totals;
    // 物流费
    public float dlvfee;

    /**
     * 默认地址
     */
    public AddressModels defadd;

    public float online;
    public float cashondev;
    public float monthly;

}
