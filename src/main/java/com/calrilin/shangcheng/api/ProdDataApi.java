/*
 * Fetches the product reference lists (categories, brands and item descriptions) by posting to
 * fixed endpoints through ApiBase.postJson, with each reply parsed into an array of its bean. The
 * brand and item-description calls add status "n", and categories send no parameters. Results
 * reach the listener set on the base class.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.Category;
import com.calrilin.shangcheng.bean.ItemDesc;
import com.quanenix.lib.http.request.RequestParams;

public class ProdDataApi extends ApiBase {

    public void loadCategories() {
        RequestParams requestParams = new RequestParams();
        postJson(ApiEndpoints.allStdDescUrl, requestParams, Category[].class);
    }

    public void loadBrands() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("status", "n");
        postJson(ApiEndpoints.brandUrl, requestParams, Brand[].class);
    }

    public void loadItemDescs() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("status", "n");
        postJson(ApiEndpoints.itemDescUrl, requestParams, ItemDesc[].class);
    }
}
