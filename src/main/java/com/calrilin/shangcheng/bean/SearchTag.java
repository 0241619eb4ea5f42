/*
 * A search tag that reports its tagName as the product key through getProductKey.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.ProductInfo;

/**
 * 首页搜索标签
 */
public class SearchTag extends ProductInfo {
    public String tagName;

    @Override
    public String getProductKey() {
        return tagName;
    }
}
