/*
 * A Serializable product quote row. Every field, counts and unit price included, is a String, so
 * any arithmetic on them needs parsing first.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

public class ProductModels implements Serializable{
	/**
	 * 最低中标数量
	 */
	public String MinInvolvedNo;

    /**
     * 产品名称productName
     */
    public String productName;

    /**
     * 规格spec
     */
    public String spec;

	/**
	 * 型号model
	 */
	public String model;

	/**
	 * 数量  0
	 */
	public String number;
	/**
	 * 中标总数量
	 */
	public String MaxInvolvedNo;

	public String unitPrice;

	public String MaxCollectionNo;

	public String MinCollectionNo;

}
