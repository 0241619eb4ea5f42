/*
 * Builds the account requests (SMS codes, registration, login, password reset, profile edits, and
 * paged coupon, wallet, selling and income lists) as key-value RequestParams. Each method posts
 * one request through ApiBase.postJson to an ApiEndpoints URL and names the bean the JSON result
 * is parsed into. The parsed result or error goes to the listener given to setCallback, so callers
 * set it before calling any method here.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.CouponList;
import com.calrilin.shangcheng.bean.CustomerServiceBean;
import com.calrilin.shangcheng.bean.IncomeList;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.bean.UserSellingResult;
import com.calrilin.shangcheng.bean.WalletResult;
import com.quanenix.lib.http.request.RequestParams;

public class UserApi extends ApiBase {

    /**
     * Sends type 0 to smsCodeUrl; the password-reset variant below differs only in sending 1.
     */
    public void requestSmsCode(String mobile) {
        sendSmsCode(mobile, 0);
    }

    public void requestPasswordResetSmsCode(String mobile) {
        sendSmsCode(mobile, 1);
    }

    /**
     * type is sent as given: requestSmsCode passes 0 and requestPasswordResetSmsCode passes 1.
     */
    public void sendSmsCode(String mobile, int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("type", type);
        postJson(ApiEndpoints.smsCodeUrl, requestParams, String.class);
    }

    /**
     * The server keys are lowercase (smscode, invitecode, logindevice), unlike the Java parameter
     * names. logindevice is fixed at 0 here, as in login, and the reply is parsed into a User.
     */
    public void register(String mobile, String account, String smsCode, String password, String inviteCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("smscode", smsCode);
        requestParams.put("account", account);
        requestParams.put("password", password);
        requestParams.put("invitecode", inviteCode);
        requestParams.put("logindevice", 0);
        postJson(ApiEndpoints.registerUrl, requestParams, User.class);
    }

    /**
     * Posts to editUserUrl, which holds the same path as the updateProfileUrl used by
     * updatePortrait and updateNickname. Passing null as the result type names no bean for the
     * reply.
     */
    public void updateProfile(String portrait, String nickname) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("portrait", portrait);
        requestParams.put("nickname", nickname);
        postJson(ApiEndpoints.editUserUrl, requestParams, null);
    }

    /**
     * Needs the code sent by requestPasswordResetSmsCode, and like updateProfile it names no
     * result bean.
     */
    public void resetPassword(String mobile, String password, String smsCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("smscode", smsCode);
        requestParams.put("password", password);
        postJson(ApiEndpoints.resetPasswordUrl, requestParams, null);
    }

    public void login(String mobile, String password) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("password", password);
        requestParams.put("logindevice", 0);
        postJson(ApiEndpoints.passwordLoginUrl, requestParams, User.class);
    }

    /**
     * Sends only the portrait key, leaving nickname out of the request, and parses the reply into
     * a User.
     */
    public void updatePortrait(String portrait) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("portrait", portrait);
        postJson(ApiEndpoints.updateProfileUrl, requestParams, User.class);
    }

    public void updateNickname(String nickname) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("nickname", nickname);
        postJson(ApiEndpoints.updateProfileUrl, requestParams, User.class);
    }

    /**
     * pageNo and pageSize are passed through unchecked. loadWallet, loadSellingList and
     * loadIncomeList follow the same paging pattern with different endpoints and result beans.
     */
    public void loadCoupons(int pageNo, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        postJson(ApiEndpoints.userCouponsUrl, requestParams, CouponList.class);
    }

    public void loadWallet(int pageNo, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        postJson(ApiEndpoints.walletUrl, requestParams, WalletResult.class);
    }

    public void loadSellingList(int pageNo, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        postJson(ApiEndpoints.sellingUrl, requestParams, UserSellingResult.class);
    }

    public void loadIncomeList(int pageNo, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        postJson(ApiEndpoints.accountDetailUrl, requestParams, IncomeList.class);
    }

    /**
     * Posts an empty parameter set and parses the reply into CustomerServiceBean.
     */
    public void loadCustomerService() {
        RequestParams requestParams = new RequestParams();
        postJson(ApiEndpoints.customerServiceUrl, requestParams, CustomerServiceBean.class);
    }
}
