/*
 * A Serializable key, value and dec triple; ProductDetailBean.infojson holds a list of these.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

public class ProductDetailInfo implements Serializable{
    public String key;
    public String value;
    public String dec;
}
