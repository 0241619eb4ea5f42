/*
 * DataCache of ProductIndex data kept in the fixed file HOME_INDEX.txt; the file name is the only
 * thing this subclass supplies.
 */
package com.calrilin.shangcheng.data.loader;

import android.content.Context;

import com.calrilin.shangcheng.bean.ProductIndex;
import com.calrilin.shangcheng.data.DataCache;

/**
 * 首页推荐
 */
public class HomeIndexLoader extends DataCache<ProductIndex> {
    public HomeIndexLoader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return "HOME_INDEX.txt";
    }
}
