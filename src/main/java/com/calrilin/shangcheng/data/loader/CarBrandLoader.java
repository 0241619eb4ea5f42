/*
 * DataCache of CarModels whose cache file name depends on the public region field.
 */
package com.calrilin.shangcheng.data.loader;

import android.content.Context;

import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.data.DataCache;

/**
 * 汽车品牌数据缓存器
 */
public class CarBrandLoader extends DataCache<CarModels> {
    /**
     * Read by getFileName on every call, so changing it switches files; the default gives
     * car_brand_top.txt.
     */
    public String region = "top";

    public CarBrandLoader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return String.format("car_brand_%s.txt", region);
    }
}
