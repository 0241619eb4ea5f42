/*
 * Pairs a WalletStatistics summary with its list of WalletItem records.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class WalletResult {
    public WalletStatistics wallet;
    public List<WalletItem> items;
}
