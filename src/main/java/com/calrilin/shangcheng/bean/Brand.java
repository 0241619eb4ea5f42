/*
 * Brand entry for an indexable list, which indexes it by pubdesc as returned from initName.
 */
package com.calrilin.shangcheng.bean;

import com.quanenix.lib.widget.indexablelistview.IndexableEntity;

/**
 * 首页三级品牌
 */
public class Brand extends IndexableEntity {
    public String parentid;
    public String pubid;
    public String pubdesc;
    public String ico;

    @Override
    public String initName() {
        return pubdesc;
    }
}
