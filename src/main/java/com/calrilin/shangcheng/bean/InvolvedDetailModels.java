/*
 * Serializable detail record holding product, company, pay count and buyer contact fields, all as
 * strings.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

/**
 * 详情的bean类
 */
public class InvolvedDetailModels implements Serializable {
    public String productName;
    public String companyName;
    public String payCount;
    public String buyerPhone;
    public String buyerName;
    public String buyerAddress;
}
