package com.quanenix.social.model;

/**
 * 第三方授权登录类型
 */
public interface AuthType {

    /**
     * 微信授权登录
     */
    int WEIXIN = 1;

    /**
     * 新浪微博授权登录
     */
    int WEIBO = 2;

    /**
     * QQ授权登录
     */
    int QQ = 3;

}
