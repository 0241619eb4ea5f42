/*
 * Shares the content as a WeChat web page message with a thumbnail. prepare hands over to the
 * inherited sendWithThumb. send fills in the page, title, description and thumbnail, takes the
 * scene from getScene, registers the app id and sends through the WeChat API.
 */
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.AppConfig;
import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享: 网页链接发给好友
 */
public class WeixinShare extends ShareBase {

    public WeixinShare(Activity activity) {
        super(activity);
        setShareType(ShareType.WEIXIN);
    }

    @Override
    public void prepare() {
        sendWithThumb();
    }

    @Override
    protected void send(byte[] thumb) {
        ShareContent content = getContent();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpage;
        message.title = content.getTitle();
        message.description = content.getText();
        message.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // getScene is the only hook subclasses change; WeixinCircleShare returns the timeline
        // scene.
        req.scene = getScene();

        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.getAppId());
        api.registerApp(AppConfig.getAppId());
        // Only a refused request is reported here; this method signals no success.
        if (!api.sendReq(req)) {
            notifyFailure("WeChat refused the share");
        }
    }

    /**
     * 发送场景: 聊天界面
     */
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

}
