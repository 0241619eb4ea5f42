/*
 * DataCache of HotRecommend data kept in the fixed file find_recommended.txt; the file name is the
 * only thing this subclass supplies.
 */
package com.calrilin.shangcheng.data.loader;

import android.content.Context;

import com.calrilin.shangcheng.bean.HotRecommend;
import com.calrilin.shangcheng.data.DataCache;

public class RecommendLoader extends DataCache<HotRecommend> {
    public RecommendLoader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return "find_recommended.txt";
    }
}
