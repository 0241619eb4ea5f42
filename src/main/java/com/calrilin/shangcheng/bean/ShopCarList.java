/*
 * Wraps a list of ShopCar entries in one object under items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class ShopCarList {
    public List<ShopCar> items;
}
