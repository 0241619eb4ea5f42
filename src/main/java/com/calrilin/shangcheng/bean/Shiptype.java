/*
 * A Serializable shipping option for one entid, with a code, a description, and shipFee and
 * freeAmount as floats.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

public class Shiptype implements Serializable {

    /**
     * cnentid
     */
    public String entid;
    /**
     * 01-有自运费，02-则按照跟商铺签订的物流协议配置 在某个范围内免运费  若不满足，则按照自有运费策略进行收费
     */
    public String shipCode;

    public String shipDec;

    /**
     * 有货运费默认0.10
     */
    public float shipFee;

    /**
     * freeamount
     */
    public float freeAmount;



}
