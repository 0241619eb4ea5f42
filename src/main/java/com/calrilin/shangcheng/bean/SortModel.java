/*
 * A category entry that reports protypeid, held here as a String unlike SortList's int, as its
 * product type through getProductType.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.ProductInfo;

public class SortModel extends ProductInfo {
    public String catid;
    public String protypeid;
    public String parentid;
    public String catcode;
    public String fullcode;
    public String catdesc;
    public String remark;
    public String nodetype;
    public int seq;
    public String icon;

    @Override
    public String getProductType() {
        return protypeid;
    }
}
