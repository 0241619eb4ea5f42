/*
 * Wraps the product, filter, vehicle-model and partner-shop endpoints, posting RequestParams
 * through the inherited postJson. searchProducts unpacks a ProductSearch into queryProducts, which
 * drops empty strings and -1 sort flags before posting. The three condition methods share
 * conditionUrl and differ only in their type value and result class; each reduces the vehicle
 * fields of the search to one cartypeid. Car models and partner shops are each fetched from one
 * endpoint by two methods that differ only in how the level or area is chosen.
 */
package com.calrilin.shangcheng.api;

import android.text.TextUtils;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.bean.Choose;
import com.calrilin.shangcheng.bean.CommodityCommentList;
import com.calrilin.shangcheng.bean.Coop;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.calrilin.shangcheng.bean.ProductDetailBean;
import com.calrilin.shangcheng.bean.ProductHotList;
import com.calrilin.shangcheng.bean.ProductIndex;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.bean.SortList;
import com.quanenix.lib.http.request.RequestParams;
import com.quanenix.lib.utils.DebugLog;

/**
 * 商品管理
 */
public class ProductApi extends ApiBase {

    /**
     * 首页商品
     */
    public void getProductIndex() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.indexProductUrl, params, ProductIndex.class);
    }

    /**
     * 搜索商品
     */
    public void getHotProducts(int pageno, int pagesize, String key) {
        // Unlike queryProducts, this puts key even when empty and posts to hotProductUrl, but it
        // names the same ProductHotList result.
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.hotProductUrl, params, ProductHotList.class);
    }


    /**
     * 搜索商品
     */
    public void searchProducts(ProductSearch search, int pageno, int pagesize) {
        // Arguments are passed in queryProducts order, so search must be non-null; search.stdcatid
        // ends up under stdcatid and search.sales under sells. The debug log runs after the
        // request has been handed to postJson.
        queryProducts(pageno, pagesize, search.key, search.carbrand, search.mods, search.disp, search.brand, search.price, search.sales
                , search.catid, search.models, search.stdcatid);
        DebugLog.debug(getClass(), "search = " + search);
    }


    /**
     * 搜索商品列表
     *
     * @param key    关键字
     * @param price  价格排序，-1 为不排序
     * @param sales  销量排序，-1 为不排序
     */
    public void queryProducts(int pageno, int pagesize, String key, String carbrand, String mods, String disp, String brand
            , int price, int sales, String catid, String models, String stdcId) {
        RequestParams params = new RequestParams();
        // Every string filter is put only when non-empty, and TextUtils.isEmpty treats null and ""
        // alike.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        if (!TextUtils.isEmpty(carbrand)) {
            params.put("carbrand", carbrand);
        }
        if (!TextUtils.isEmpty(mods)) {
            params.put("mods", mods);
        }
        if (!TextUtils.isEmpty(disp)) {
            params.put("disp", disp);
        }
        if (!TextUtils.isEmpty(brand)) {
            params.put("brand", brand);
        }
        if (!TextUtils.isEmpty(catid)) {
            params.put("catid", catid);
        }
        if (!TextUtils.isEmpty(models)) {
            params.put("models", models);
        }
        // The stdcId parameter is sent as stdcatid.
        if (!TextUtils.isEmpty(stdcId)) {
            params.put("stdcatid", stdcId);
        }
        // -1 leaves a sort unset: price 0 is still sent as price=0, while price -1 omits it. sales
        // goes out under the key sells.
        if (price != -1) {
            params.put("price", price);
        }
        if (sales != -1) {
            params.put("sells", sales);
        }
        // Paging is always sent, after all the filters.
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.productsUrl, params, ProductHotList.class);
    }

    /**
     * 获取筛选条件
     */
    public void getFilterBrands(ProductSearch search) {
        // With a null search nothing is posted, and the empty params object is dropped.
        RequestParams params = new RequestParams();
        if (search != null) {
            if (!TextUtils.isEmpty(search.key)) {
                params.put("key", search.key);
            }
            if (!TextUtils.isEmpty(search.brand)) {
                params.put("brand", search.brand);
            }
            if (!TextUtils.isEmpty(search.catid)) {
                params.put("catid", search.catid);
            }
            // Later fields overwrite earlier ones, so the precedence is models, then disp, then
            // mods, then carbrand. With carbrand "10" and mods "20", and disp and models empty,
            // cartypeid is "20".
            String cartypeid = null;
            if (!TextUtils.isEmpty(search.carbrand)) {
                cartypeid = search.carbrand;
            }
            if (!TextUtils.isEmpty(search.mods)) {
                cartypeid = search.mods;
            }
            if (!TextUtils.isEmpty(search.disp)) {
                cartypeid = search.disp;
            }
            if (!TextUtils.isEmpty(search.models)) {
                cartypeid = search.models;
            }
            // cartypeid is left out when all four vehicle fields are empty.
            if (!TextUtils.isEmpty(cartypeid)) {
                params.put("cartypeid", cartypeid);//车型id
            }
            // conditionUrl is keyed by type: 2 here for brands, 1 in getFilterCategories, 4 in
            // getRecommendedProducts.
            params.put("type", 2);
            postJson(ApiEndpoints.conditionUrl, params, Choose.class);
        }

    }

    /**
     * 获取筛选条件
     */
    public void getFilterCategories(ProductSearch search) {
        RequestParams params = new RequestParams();
        // Identical to getFilterBrands except that type is 1; a null search again posts nothing.
        if (search != null) {
            if (!TextUtils.isEmpty(search.key)) {
                params.put("key", search.key);
            }
            if (!TextUtils.isEmpty(search.brand)) {
                params.put("brand", search.brand);
            }
            if (!TextUtils.isEmpty(search.catid)) {
                params.put("catid", search.catid);
            }
            // Same overwrite order as in getFilterBrands; the last non-empty of carbrand, mods,
            // disp, models wins.
            String cartypeid = null;
            if (!TextUtils.isEmpty(search.carbrand)) {
                cartypeid = search.carbrand;
            }
            if (!TextUtils.isEmpty(search.mods)) {
                cartypeid = search.mods;
            }
            if (!TextUtils.isEmpty(search.disp)) {
                cartypeid = search.disp;
            }
            if (!TextUtils.isEmpty(search.models)) {
                cartypeid = search.models;
            }
            if (!TextUtils.isEmpty(cartypeid)) {
                params.put("cartypeid", cartypeid);//车型id
            }
            params.put("type", 1);
            postJson(ApiEndpoints.conditionUrl, params, Choose.class);
        }

    }

    /**
     * 获取推荐商品
     */
    public void getRecommendedProducts(ProductSearch search) {
        RequestParams params = new RequestParams();
        // Uses the same parameters as the filter methods, but with type 4 and HotRecommend instead
        // of Choose as the result class.
        if (search != null) {
            if (!TextUtils.isEmpty(search.key)) {
                params.put("key", search.key);
            }
            if (!TextUtils.isEmpty(search.brand)) {
                params.put("brand", search.brand);
            }
            if (!TextUtils.isEmpty(search.catid)) {
                params.put("catid", search.catid);
            }
            // Same overwrite order as in getFilterBrands.
            String cartypeid = null;
            if (!TextUtils.isEmpty(search.carbrand)) {
                cartypeid = search.carbrand;
            }
            if (!TextUtils.isEmpty(search.mods)) {
                cartypeid = search.mods;
            }
            if (!TextUtils.isEmpty(search.disp)) {
                cartypeid = search.disp;
            }
            if (!TextUtils.isEmpty(search.models)) {
                cartypeid = search.models;
            }
            if (!TextUtils.isEmpty(cartypeid)) {
                params.put("cartypeid", cartypeid);//车型id
            }
            params.put("type", 4);
            postJson(ApiEndpoints.conditionUrl, params, HotRecommend.class);
        }

    }

    /**
     * 商品详情
     */
    public void getProductDetail(String prodid) {
        RequestParams params = new RequestParams();
        params.put("prodid", prodid);
        postJson(ApiEndpoints.productDetailUrl, params, ProductDetailBean.class);
    }

    /**
     * 相似商品导航
     */
    public void getSortList(String prodid) {
        RequestParams params = new RequestParams();
        params.put("prodid", prodid);
        postJson(ApiEndpoints.productTypeListUrl, params, SortList[].class);
    }

    /**
     * 商品推荐
     */
    public void getHotRecommend() {
        RequestParams params = new RequestParams();
        // Needs no parameters and posts to allRecommendUrl, while getRecommendedProducts filters
        // by a search on conditionUrl; both name HotRecommend.
        postJson(ApiEndpoints.allRecommendUrl, params, HotRecommend.class);
    }

    /**
     * 获取车型列表信息
     * Vehicle :车型标识
     */
    public void getCarModels() {
        // Top-level models are requested with the fixed cartypesort value "Vehicle";
        // getCarModelsByParent posts to the same endpoint with a parentid instead.
        RequestParams params = new RequestParams();
        params.put("cartypesort", "Vehicle");
        postJson(ApiEndpoints.loadConditionUrl, params, CarModels[].class);
    }

    /**
     * 获取下级车型列表信息
     */
    public void getCarModelsByParent(String parentid) {
        RequestParams params = new RequestParams();
        params.put("parentid", parentid);
        postJson(ApiEndpoints.loadConditionUrl, params, CarModels[].class);
    }

    /**
     * 获取商品评论列表
     */
    public void getProductComments(String prodid, int pageno, int pagesize) {
        RequestParams params = new RequestParams();
        // Product comments are paged by pageNo and pageSize on evaluateListUrl.
        params.put("prodid", prodid);
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.evaluateListUrl, params, CommodityCommentList.class);
    }

    /**
     * 附近合作商户列表
     */
    public void getNearbyCoops(double lng, double lat, int pageno, int type) {
        RequestParams params = new RequestParams();
        // Location is sent as lng and lat doubles; getCoopsByProvince replaces them with provid on
        // the same coopListUrl.
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("pageNo", pageno);
        params.put("type", type);
        // Page size is fixed at 10 here and in getCoopsByProvince, so callers choose only the page
        // number and type.
        params.put("pageSize", 10);
        postJson(ApiEndpoints.coopListUrl, params, Coop[].class);
    }

    /**
     * 按省份获取合作商户列表
     */
    public void getCoopsByProvince(String provid, int pageno, int type) {
        RequestParams params = new RequestParams();
        params.put("provid", provid);
        params.put("pageNo", pageno);
        params.put("pageSize", 10);
        params.put("type", type);
        postJson(ApiEndpoints.coopListUrl, params, Coop[].class);
    }

}
