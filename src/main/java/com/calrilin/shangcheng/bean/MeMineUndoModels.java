/*
 * Serializable order line whose product, spec, count, price and total fields are all kept as
 * strings, with no numeric parsing here.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

public class MeMineUndoModels implements Serializable{
    public String productName;
    public String spec;
    public String Buycount;
    public String model;
    public String unitPrice;
    public String number;
    public String Total;
    public String effcTime;
    public String insurance;
    public String Thenumber;

}
