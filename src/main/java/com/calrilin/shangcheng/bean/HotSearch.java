/*
 * Hot search keyword with a count string stimes and int recommend and type.
 */
package com.calrilin.shangcheng.bean;

/**
 * 热门搜索
 */
public class HotSearch {
   public String skey;
    public String stimes;
    public String searchkeyid;
    public int recommend;
    public int type;
}
