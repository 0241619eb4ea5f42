/*
 * Holds every server URL the API classes post to, each built by appending a fixed path under
 * /mobile to baseUrl, which is read from ServerConfig.serverUrl. The fields are implicitly public
 * static final, so they are shared constants with no instance state. Pointing baseUrl elsewhere
 * moves every endpoint together.
 */
package com.calrilin.shangcheng.api.base;

import com.calrilin.shangcheng.config.ServerConfig;

public interface ApiEndpoints {
    /**
     * Every URL below depends on this value; it is the only place the host is taken from.
     */
    String baseUrl = ServerConfig.serverUrl;
    /**
     * The only endpoint under /mobile/setting/.
     */
    String versionInfoUrl = baseUrl + "/mobile/setting/getVersionInfo.html";

    /**
     * loginUrl and passwordLoginUrl hold the same path, and UserApi.login uses passwordLoginUrl,
     * so editing only one of them makes the two differ.
     */
    String loginUrl = baseUrl + "/mobile/user/login.html";
    String smsCodeUrl = baseUrl + "/mobile/user/getSMSCode.html";
    String registerUrl = baseUrl + "/mobile/user/register.html";
    String uploadUrl = baseUrl + "/mobile/upload/uploadAttachement.html";

    /**
     * Same path as updateProfileUrl: updateProfile posts here, while updatePortrait and
     * updateNickname post to the other field.
     */
    String editUserUrl = baseUrl + "/mobile/user/edit.html";
    String resetPasswordUrl = baseUrl + "/mobile/user/resetPassword.html";
    String passwordLoginUrl = baseUrl + "/mobile/user/login.html";
    String indexProductUrl = baseUrl + "/mobile/prod/index.html";
    String hotProductUrl = baseUrl + "/mobile/prod/hotprod.html";
    String evaluateListUrl = baseUrl + "/mobile/prod/evalulist.html";
    String productsUrl = baseUrl + "/mobile/prod/prods.html";
    String productDetailUrl = baseUrl + "/mobile/prod/proddtl.html";
    /**
     * productTypeListUrl repeats this path. prodCodeUrl and productCodeLookupUrl do the same for
     * prodcode.html, and vinUrl and vinSearchUrl for vin.html, so each pair must be changed
     * together to stay equal.
     */
    String productTypeUrl = baseUrl + "/mobile/prod/prodtype.html";
    String loadConditionUrl = baseUrl + "/mobile/prod/loadcondition.html";
    String addAddressUrl = baseUrl + "/mobile/user/addAddr.html";
    String myAddressesUrl = baseUrl + "/mobile/user/pageMyAddr.html";
    String editAddressUrl = baseUrl + "/mobile/user/editAddr.html";
    String deleteAddressUrl = baseUrl + "/mobile/user/delAddr.html";
    String defaultAddressUrl = baseUrl + "/mobile/user/defaultAddr.html";
    String myMessagesUrl = baseUrl + "/mobile/msg/pageMyMessage.html";
    String myOrdersUrl = baseUrl + "/mobile/user/pageMyOrder.html";
    String orderDetailUrl = baseUrl + "/mobile/user/orderdtl.html";
    String orderRemarkUrl = baseUrl + "/mobile/user/orderRemark.html";
    String updateProfileUrl = baseUrl + "/mobile/user/edit.html";
    String cartUrl = baseUrl + "/mobile/prod/cart.html";
    String userCouponsUrl = baseUrl + "/mobile/user/getusercoupons.html";
    String reorderUrl = baseUrl + "/mobile/order/reorder.html";
    String calOrderUrl = baseUrl + "/mobile/order/calorder.html";
    String makeOrderUrl = baseUrl + "/mobile/order/makeorder.html";
    String deleteCartUrl = baseUrl + "/mobile/prod/delcart.html";
    String pushToCartUrl = baseUrl + "/mobile/prod/pushtocart.html";
    String confirmReceiptUrl = baseUrl + "/mobile/order/suretake.html";
    String sendTipUrl = baseUrl + "/mobile/order/sendtip.html";
    /**
     * The wallet, selling and account-detail paths are the paged lists UserApi requests with
     * pageNo and pageSize.
     */
    String walletUrl = baseUrl + "/mobile/user/userwallet.html";
    String sellingUrl = baseUrl + "/mobile/user/userselling.html";
    String accountDetailUrl = baseUrl + "/mobile/user/useraccdtl.html";
    String orderCountUrl = baseUrl + "/mobile/user/ordercount.html";
    String productTypeListUrl = baseUrl + "/mobile/prod/prodtype.html";
    String vinUrl = baseUrl + "/mobile/prod/vin.html";
    String searchKeyUrl = baseUrl + "/mobile/prod/loadsearchkey.html";
    String prodCodeUrl = baseUrl + "/mobile/prod/prodcode.html";
    /**
     * ProdDataApi.loadCategories posts here and expects an array of Category.
     */
    String allStdDescUrl = baseUrl + "/mobile/prod/loadallstddesc.html";
    String allConditionUrl = baseUrl + "/mobile/prod/loadallcondition.html";
    String allRecommendUrl = baseUrl + "/mobile/prod/loadallrecoms.html";
    String activityListUrl = baseUrl + "/mobile/act/actlist.html";
    String payOrderUrl = baseUrl + "/mobile/order/payorder.html";
    String productCodeLookupUrl = baseUrl + "/mobile/prod/prodcode.html";
    String activityDetailUrl = baseUrl + "/mobile/act/actdtl.html";
    String activityCommentsUrl = baseUrl + "/mobile/act/comslist.html";
    String doActivityUrl = baseUrl + "/mobile/act/doaction.html";
    String rechargeUrl = baseUrl + "/mobile/order/recharge.html";
    String turnToCartUrl = baseUrl + "/mobile/prod/turntocart.html";
    String countCartsUrl = baseUrl + "/mobile/prod/countcarts.html";
    /**
     * itemDescUrl and brandUrl receive status "n" from ProdDataApi.
     */
    String itemDescUrl = baseUrl + "/mobile/prod/loaditemdesc.html";
    String brandUrl = baseUrl + "/mobile/prod/prodbrand.html";
    String countMessagesUrl = baseUrl + "/mobile/msg/countmsgs.html";
    /**
     * Sits directly under /mobile rather than in a feature folder such as /prod or /user.
     */
    String listCodeUrl = baseUrl + "/mobile/listCode.html";
    String conditionUrl = baseUrl + "/mobile/prod/condition.html";
    /**
     * Queried by loadCustomerService with no parameters.
     */
    String customerServiceUrl = baseUrl + "/mobile/user/kefu.html";
    String coopListUrl = baseUrl + "/mobile/coop/cooplist.html";
    String vinSearchUrl = baseUrl + "/mobile/prod/vin.html";

}
