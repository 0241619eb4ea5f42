package com.calrilin.shangcheng.bean;

import java.io.Serializable;

/**
 * 序号	参数名	类型	含义
 1	entid	String	订单类型
 2	sts	String	商品id
 3	seq	int	商品名称
 4	payCode	String	id
 5	payDec	String	编码
 */
public class ShopPayType implements Serializable{

    /**
     * Payment option entry, listed per ShopCar in paytype.
     */
    public String sts;

    public int seq;
    /**
     * payCod
     */
    public String payCode;

    public String payDec;

    /**
     * entid
     */
    public String entid;
}
