/*
 * A summary holding totals as a BigDecimal, an invites count and an invitecode.
 */
package com.calrilin.shangcheng.bean;

import java.math.BigDecimal;

public class UserSellingStatistics {
    public BigDecimal totals;
    public int invites;
    public String invitecode;
}
