package com.calrilin.shangcheng.bean;

/**
 * 默认搜索
 */
public class DefaultProductSearch {

}
