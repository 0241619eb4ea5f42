/*
 * Holds a list of CommodityComment reviews under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 晒评价列表bean类
 */
public class CommodityCommentList {
    public List<CommodityComment> items;
}
