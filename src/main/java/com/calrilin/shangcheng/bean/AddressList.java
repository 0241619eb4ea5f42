/*
 * Holds a list of AddressModels under the field name items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 地址集合
 */
public class AddressList {
    public List<AddressModels> items;
}
