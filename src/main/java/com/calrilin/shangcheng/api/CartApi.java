/*
 * Wraps the shopping-cart endpoints; each method builds a RequestParams and posts it through the
 * inherited postJson with an endpoint and a bean class or null. getCart and updateCartNum both
 * name ShopCarMain, deleteCartItems names a ShopCar array, and getCartCount names Integer.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.quanenix.lib.http.request.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class CartApi extends ApiBase {

    /**
     * 加载购物车信息
     */
    public void getCart() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.cartUrl, params, ShopCarMain.class);
    }

    /**
     * 删除购物车商品
     *
     * @param prodIds 购物车商品ID数组
     */
    public void deleteCartItems(String... prodIds) {
        RequestParams params = new RequestParams();
        // Each id becomes one {"prodid": id} object, so deleteCartItems("a", "b") sends carts as
        // [{prodid:a},{prodid:b}], and a call with no ids sends an empty array.
        JSONArray jsonArray = new JSONArray();
        try {
            for (String prodid : prodIds) {
                JSONObject obj = new JSONObject();
                obj.put("prodid", prodid);
                jsonArray.put(obj);
            }
        } catch (Exception ignore) {
        }
        // This put sits outside the try, so the request is still posted if building an entry
        // throws, carrying only the entries built before that point.
        params.put("carts", jsonArray);
        postJson(ApiEndpoints.deleteCartUrl, params, ShopCar[].class);
    }

    /**
     * 添加购物车商品
     *
     * @param prodId  购物车商品ID
     * @param buyNums 数量
     */
    public void addToCart(String prodId, int buyNums) {
        RequestParams params = new RequestParams();
        params.put("prodid", prodId);//商品编号
        params.put("num", buyNums);//添加数量
        postJson(ApiEndpoints.pushToCartUrl, params, null);
    }

    /**
     * 更新购物车数量
     */
    public void updateCartNum(String prodid, int num) {
        RequestParams params = new RequestParams();
        params.put("prodid", prodid);//商品编号
        params.put("num", num);//数量
        postJson(ApiEndpoints.turnToCartUrl, params, ShopCarMain.class);
    }

    /**
     * 获取购物车数量
     */
    public void getCartCount() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.countCartsUrl, params, Integer.class);
    }
}
