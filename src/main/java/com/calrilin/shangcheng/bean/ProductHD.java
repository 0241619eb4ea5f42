/*
 * A plain holder for an image, a topic, a product id, an artid and an int type.
 */
package com.calrilin.shangcheng.bean;

public class ProductHD {

    public String image;
    public String topic;
    public String prodid;
    /**
     * webview
     * plist
     */
    public int type;
    public String artid;
}
