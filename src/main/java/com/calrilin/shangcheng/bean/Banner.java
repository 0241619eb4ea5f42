/*
 * Home banner entry; as a DetailItem it exposes prodid as the detail id and title as the detail
 * title.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.DetailItem;

/**
 * 首页Banner
 */
public class Banner implements DetailItem {

    @Override
    public String getDetailId() {
        return prodid;
    }

    @Override
    public String getDetailTitle() {
        return title;
    }

    public String prodid;
    public String thumbpath;
    public String title;
    public String memo;
    public String path;
    public String url;

}
