package com.quanenix.social.auth;

import com.quanenix.social.AuthHelper;

/**
 * Empty subclass; all behavior comes from AuthHelper's static notify methods.
 */
public class WeiXinAuth extends AuthHelper {

}
