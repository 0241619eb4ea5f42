package com.quanenix.social.model;

/**
 * 第三方分享类型
 */
public interface ShareType {

    /**
     * 微信分享
     */
    int WEIXIN = 4;

    /**
     * 微信分享到朋友圈
     */
    int WEIXIN_CIRCLE = 5;

    /**
     * QQ分享
     */
    int QQ = 1;

    /**
     * QQ空间分享
     */
    int QQ_ZONE = 2;

    /**
     * 新浪微博分享
     */
    int WEIBO = 3;

}
