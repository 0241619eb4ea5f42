/*
 * Holds app-wide credentials for login, notification, WeChat pay and Alipay in one lazily created
 * instance, reached only through static setters and getters. Every getter returns null until its
 * setter has run, so configuration must happen before any pay or auth code reads it. appId is
 * shared: setAppIdAndSecret and setWeixinConfig both write it, so whichever runs last decides the
 * value WxPay uses.
 */
package com.quanenix.social;

public class AppConfig {

    static AppConfig instance;

    private String authClientId;
    private String authClientSecret;
    private String authRedirectUri;
    private String appId;
    private String appSecret;
    public String mchId;
    public String apiKey;
    public String partner;
    public String sellerId;
    public String rsaKey;
    private String notifyToken;

    /**
     * Creates the instance on first use; every static accessor below goes through here, so no
     * caller ever needs to create it.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static void setAuthConfig(String authClientId, String authClientSecret,
            String authRedirectUri) {
        getInstance().authClientId = authClientId;
        getInstance().authClientSecret = authClientSecret;
        getInstance().authRedirectUri = authRedirectUri;
    }

    public static String getAuthClientId() {
        return getInstance().authClientId;
    }

    public static String getAuthClientSecret() {
        return getInstance().authClientSecret;
    }

    public static String getAuthRedirectUri() {
        return getInstance().authRedirectUri;
    }

    public static void setNotifyToken(String notifyToken) {
        getInstance().notifyToken = notifyToken;
    }

    public static String getNotifyToken() {
        return getInstance().notifyToken;
    }

    public static void setAppIdAndSecret(String appId, String appSecret) {
        getInstance().appId = appId;
        getInstance().appSecret = appSecret;
    }

    public static String getAppId() {
        return getInstance().appId;
    }

    public static String getAppSecret() {
        return getInstance().appSecret;
    }

    /**
     * Overwrites any appId stored by setAppIdAndSecret; WxPay reads appId, mchId and apiKey from
     * here.
     */
    public static void setWeixinConfig(String appId, String mchId, String apiKey) {
        getInstance().appId = appId;
        getInstance().mchId = mchId;
        getInstance().apiKey = apiKey;
    }

    public static String getMchId() {
        return getInstance().mchId;
    }

    public static String getApiKey() {
        return getInstance().apiKey;
    }

    /**
     * AliPay puts partner and sellerId into the order string and signs that string with rsaKey.
     */
    public static void setAlipayConfig(String partner, String sellerId, String rsaKey) {
        getInstance().partner = partner;
        getInstance().sellerId = sellerId;
        getInstance().rsaKey = rsaKey;
    }

    public static String getPartner() {
        return getInstance().partner;
    }

    public static String getSellerId() {
        return getInstance().sellerId;
    }

    public static String getRsaKey() {
        return getInstance().rsaKey;
    }

}
