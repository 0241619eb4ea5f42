/*
 * Wraps the shipping-address endpoints: each method builds a RequestParams from its arguments and
 * passes it to the inherited postJson, together with an ApiEndpoints URL and a bean class or null
 * as the third argument. The methods share no state, so they can be called in any order. Region
 * lookups form a tree walked by parent id, starting at getProvinces and continuing through
 * getChildRegions.
 */
package com.calrilin.shangcheng.api;

import android.text.TextUtils;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.AddressList;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.quanenix.lib.http.request.RequestParams;

/**
 * 收货地址
 */
public class AddressApi extends ApiBase {

    /**
     * 获取收货地址
     */
    public void getAddressList() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.myAddressesUrl, params, AddressList.class);
    }

    /**
     * 新增收货地址
     */
    public void addAddress(AddressModels bean) {
        RequestParams params = new RequestParams();
        params.put("contactor", bean.contactor);
        params.put("tel", bean.tel);
        params.put("address", bean.address);
        // zipcode is optional and is put only when non-empty, while every other address field is
        // put unconditionally.
        if (!TextUtils.isEmpty(bean.zipcode)) {
            params.put("zipcode", bean.zipcode);
        }
        params.put("phone", bean.phone);
        params.put("province", bean.province);
        params.put("city", bean.city);
        params.put("town", bean.town);
        postJson(ApiEndpoints.addAddressUrl, params, null);
    }

    /**
     * 编辑收货地址
     */
    public void updateAddress(AddressModels bean) {
        RequestParams params = new RequestParams();
        // Editing differs from addAddress only in also sending addrid, which picks the address,
        // and defaultflag; the other fields and the zipcode rule are the same.
        params.put("addrid", bean.addrid);
        params.put("contactor", bean.contactor);
        params.put("tel", bean.tel);
        params.put("address", bean.address);
        if (!TextUtils.isEmpty(bean.zipcode)) {
            params.put("zipcode", bean.zipcode);
        }
        params.put("phone", bean.phone);
        params.put("province", bean.province);
        params.put("city", bean.city);
        params.put("town", bean.town);
        params.put("defaultflag", bean.defaultflag);
        postJson(ApiEndpoints.editAddressUrl, params, null);
    }

    /**
     * 删除收货地址
     */
    public void deleteAddress(String addrId) {
        RequestParams params = new RequestParams();
        // deleteAddress and setDefaultAddress send the same single addrid field and differ only in
        // endpoint.
        params.put("addrid", addrId);
        postJson(ApiEndpoints.deleteAddressUrl, params, null);
    }

    /**
     * 设置为默认收货地址
     */
    public void setDefaultAddress(String addrId) {
        RequestParams params = new RequestParams();
        params.put("addrid", addrId);
        postJson(ApiEndpoints.defaultAddressUrl, params, null);
    }

    /**
     * 获取省
     */
    public void getProvinces() {
        // Provinces are fetched as the children of parent id "0", through the same request used
        // for every lower region level.
        getChildRegions("0");
    }

    /**
     * 获取子地区
     */
    public void getChildRegions(String parentid) {
        RequestParams params = new RequestParams();
        params.put("parentid", parentid);
        postJson(ApiEndpoints.listCodeUrl, params, ChooseProvince[].class);
    }

    /**
     * 根据TYPE获取地区
     */
    public void getRegionsByType(String parentId, int type) {
        RequestParams params = new RequestParams();
        // Uses the same endpoint and result type as getChildRegions: the regions of this type
        // under parentid.
        params.put("parentid", parentId);
        params.put("type", type);
        postJson(ApiEndpoints.listCodeUrl, params, ChooseProvince[].class);
    }
}
