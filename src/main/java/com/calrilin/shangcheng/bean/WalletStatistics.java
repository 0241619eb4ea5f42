/*
 * A wallet summary with xjamount as a float but hbamount and status as Strings.
 */
package com.calrilin.shangcheng.bean;

public class WalletStatistics {
    public String hbamount;
    public float xjamount;
    public String userid;
    public String accountid;
    public String status;
}
