/*
 * Sends the same WeChat web page share to the timeline instead of a chat, overriding only the
 * scene and the share type.
 */
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.model.ShareType;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 微信分享到朋友圈
 */
public class WeixinCircleShare extends WeixinShare {

    public WeixinCircleShare(Activity activity) {
        super(activity);
        // This runs after WeixinShare's constructor, so it replaces the WEIXIN type set there.
        setShareType(ShareType.WEIXIN_CIRCLE);
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

}
