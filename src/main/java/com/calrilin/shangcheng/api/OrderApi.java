/*
 * Wraps the order endpoints for listing, detail, comments, status changes, placing orders, payment
 * and recharge. Each method builds a RequestParams, sometimes with nested JSONArray values, and
 * posts it through the inherited postJson with an endpoint and a bean class or null. The three
 * list methods share myOrdersUrl and differ only in the filters they send, and deleteOrder and
 * cancelRefund share calOrderUrl. submitOrder and createRecharge catch their own exceptions, and
 * when parameter building fails they post nothing.
 */
package com.calrilin.shangcheng.api;

import android.text.TextUtils;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.CouponBean;
import com.calrilin.shangcheng.bean.OrderCount;
import com.calrilin.shangcheng.bean.OrderList;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.bean.Pay;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.quanenix.lib.http.request.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理
 */
public class OrderApi extends ApiBase {

    /**
     * 按状态获取订单列表
     */
    public void getOrdersByStatus(int pageno, int pagesize, int status) {
        RequestParams params = new RequestParams();
        // status narrows the same myOrdersUrl list that getOrders requests without it.
        params.put("status", status);
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.myOrdersUrl, params, OrderList.class);
    }

    /**
     * 获取订单列表
     */
    public void getOrders(int pageno, int pagesize) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.myOrdersUrl, params, OrderList.class);
    }

    /**
     * 搜索订单列表
     *
     * @param key   搜索关键词
     * @param start 开始时间
     * @param end   结束时间
     **/
    public void searchOrders(int pageno, int pagesize, String key, String start, String end) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        // Each filter is put only when non-empty, so searchOrders(1, 10, "", null, null) sends
        // just pageNo and pageSize, the same request as getOrders(1, 10).
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            params.put("end", end);
        }
        postJson(ApiEndpoints.myOrdersUrl, params, OrderList.class);
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String orderid) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        postJson(ApiEndpoints.orderDetailUrl, params, OrderModelsList.class);
    }

    /**
     * 提交订单评价
     */
    public void submitOrderComments(String orderid, List<OrderModels> comments) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        // Each OrderModels becomes {prodid, content, score}, with score taken from currentRating.
        // plist is put inside the try, so if the list is null or any entry throws, the request
        // still goes out with orderid but without plist.
        try {
            JSONArray array = new JSONArray();
            for (OrderModels item : comments) {
                JSONObject jObj = new JSONObject();
                jObj.put("prodid", item.prodid);
                jObj.put("content", item.content);
                jObj.put("score", item.currentRating);
                array.put(jObj);
            }
            params.put("plist", array);
        } catch (Exception ignore) {
            // ignore
        }
        postJson(ApiEndpoints.orderRemarkUrl, params, null);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderid, String remark) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        // The cancel remark is sent under the field name remsg.
        params.put("remsg", remark);
        postJson(ApiEndpoints.reorderUrl, params, null);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderid) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        // deleteOrder and cancelRefund share calOrderUrl and differ only in status: -2 deletes
        // the order, -3 cancels it.
        params.put("status", -2);
        postJson(ApiEndpoints.calOrderUrl, params, null);
    }

    /**
     * 取消退款
     */
    public void cancelRefund(String orderid) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        params.put("status", -3);
        postJson(ApiEndpoints.calOrderUrl, params, null);
    }

    /**
     * 确认收货
     */
    public void confirmReceipt(String orderid) {
        // confirmReceipt and remindShipping each send only orderid and differ only in endpoint.
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        postJson(ApiEndpoints.confirmReceiptUrl, params, null);
    }

    /**
     * 提醒发货
     */
    public void remindShipping(String orderid) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);
        postJson(ApiEndpoints.sendTipUrl, params, null);
    }

    /**
     * 获取订单数量
     */
    public void getOrderCount() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.orderCountUrl, params, OrderCount.class);
    }

    /**
     * 提交订单
     */
    public void submitOrder(AddressModels address, CouponBean coupon, List<ShopCar> carts, List<ShopCar> shops, String remark) {
        // address must be non-null because its fields are read without a guard; coupon may be
        // null, and then ucouponid is left out.
        try {
            // receiver is filled from address.contactor, and addrid is sent alongside the address
            // text and phone.
            RequestParams params = new RequestParams();
            params.put("receiver", address.contactor);//收货人
            params.put("address", address.address);//收货地址
            params.put("addrid", address.addrid);
            params.put("phone", address.phone);//收货人电话
            params.put("remark", remark);//留言
            if (coupon != null) {
                params.put("ucouponid", coupon.ucid);//优惠券唯一id
            }
            JSONArray parray = new JSONArray();
            JSONArray paylist = new JSONArray();
            JSONArray shiplist = new JSONArray();
            // shops and carts are walked separately. Each shop adds one paylist entry and one
            // shiplist entry keyed by entid, and each cart item adds one plist entry. With 2 shops
            // holding 3 cart items, paylist and shiplist get 2 entries each and plist gets 3.
            for (ShopCar shop : shops) {
                JSONObject payObj = new JSONObject();
                payObj.put("entid", shop.shopid);
                payObj.put("payCode", shop.payMethod);//付款方式
                paylist.put(payObj);
                JSONObject shipObj = new JSONObject();
                shipObj.put("entid", shop.shopid);
                shipObj.put("shipCode", shop.deliveryMethod);//配送方式
                shiplist.put(shipObj);
            }
            for (ShopCar cart : carts) {
                JSONObject obj = new JSONObject();
                obj.put("prodid", cart.pid);
                obj.put("nums", cart.num);
                parray.put(obj);
            }
            params.put("plist", parray);
            params.put("paylist", paylist);
            params.put("shiplist", shiplist);
            // postJson is inside the try, so a JSONException while building the arrays means no
            // order is posted; only a stack trace is printed.
            postJson(ApiEndpoints.makeOrderUrl, params, ShopCarMain.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单支付信息
     *
     * @param orderIds 订单编号
     * @param payWay   支付方式
     * @param balance  是否使用余额
     */
    public void payOrder(String orderIds, int payWay, int balance) {
        // Fetches payment info from payOrderUrl (getOrderDetail reads order detail). orderIds is
        // sent as given under orderid.
        RequestParams params = new RequestParams();
        params.put("orderid", orderIds);
        params.put("payway", payWay);
        // balance is an int flag rather than a boolean and is sent as given.
        params.put("balance", balance);
        postJson(ApiEndpoints.payOrderUrl, params, Pay.class);
    }

    /**
     * 生成订单（充值）
     *
     * @param money   充值金额
     * @param payType 支付方式
     */
    public void createRecharge(String money, int payType) {
        // money arrives as text but is sent as an int. "100" becomes 100, while "100.5" or an
        // empty string throws NumberFormatException; the catch prints it and no request is posted.
        try {
            RequestParams params = new RequestParams();
            params.put("money", Integer.parseInt(money));
            params.put("paytype", payType);
            postJson(ApiEndpoints.rechargeUrl, params, Pay.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
