/*
 * Posts search requests through the inherited postJson: one for common keywords that takes no
 * parameters, and one that looks up a vehicle model by VIN.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.HotSearch;
import com.calrilin.shangcheng.bean.VinModel;
import com.quanenix.lib.http.request.RequestParams;

/**
 * 搜索
 */
public class HotSearchApi extends ApiBase {

    /**
     * 获取常用搜索关键字
     */
    public void getHotSearches() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.searchKeyUrl, params, HotSearch[].class);
    }

    /**
     * 根据VIN查找车型
     */
    public void getVinInfo(String vin) {
        RequestParams params = new RequestParams();
        // The VIN is sent under the field name key.
        params.put("key", vin);
        postJson(ApiEndpoints.vinSearchUrl, params, VinModel.class);
    }
}
