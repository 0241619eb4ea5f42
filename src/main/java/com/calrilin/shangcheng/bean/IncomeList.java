/*
 * Holds a list of WalletItem wallet entries under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 钱包明细
 */
public class IncomeList {
    public List<WalletItem> items;
}
