/*
 * Pairs a UserSellingStatistics summary with its list of UserSellingItem entries.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class UserSellingResult {
    public UserSellingStatistics uinfo;
    public List<UserSellingItem> items;
}
