package com.quanenix.social.model;

/**
 * 第三方授权登录得到的用户 (AuthHelper.notifyUserInfo).
 */
public class User {
}
