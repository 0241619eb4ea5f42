/*
 * One wallet record with a type, name, remark, time, a float xjamount and a String hbamount.
 */
package com.calrilin.shangcheng.bean;

public class WalletItem {
    /**
     * 0余额变化  1账户转入  2账户转出（提现）  3退款返回
     */
    public int type;
    public String name;
    public String remark;
    public long createts;
    public float xjamount;
    public String hbamount;
}
