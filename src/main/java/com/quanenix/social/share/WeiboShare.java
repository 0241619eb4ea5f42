/*
 * Shares the content to Weibo as text plus a web page card through the Weibo SDK. prepare hands
 * over to the inherited sendWithThumb. send builds the message from the content and the thumbnail
 * bytes it receives, then registers the app and sends the request.
 */
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.AppConfig;
import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享: 文字加网页链接
 */
public class WeiboShare extends ShareBase {

    public WeiboShare(Activity activity) {
        super(activity);
        setShareType(ShareType.WEIBO);
    }

    @Override
    public void prepare() {
        sendWithThumb();
    }

    @Override
    protected void send(byte[] thumb) {
        ShareContent content = getContent();
        TextObject text = new TextObject();
        // The content text is used twice, as the message text and as the web page description.
        text.text = content.getText();
        WebpageObject webpage = new WebpageObject();
        webpage.title = content.getTitle();
        webpage.description = content.getText();
        webpage.actionUrl = content.getTargetUrl();
        webpage.thumbData = thumb;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        message.mediaObject = webpage;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;

        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, AppConfig.getAppId());
        api.registerApp();
        // Only a refused request is reported here; this method signals no success.
        if (!api.sendRequest(activity, request)) {
            notifyFailure("Weibo refused the share");
        }
    }

}
