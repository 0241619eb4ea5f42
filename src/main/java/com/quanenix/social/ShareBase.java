package com.quanenix.social;

import android.app.Activity;
import android.content.Intent;

import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.quanenix.social.share.QQShare;
import com.quanenix.social.share.WeiboShare;
import com.quanenix.social.share.WeixinCircleShare;
import com.quanenix.social.share.WeixinShare;

public class ShareBase {

    public Activity activity;
    private ShareContent content;

    private static ShareCallback callback;
    private static int shareType;

    public ShareBase(Activity activity) {
        this.activity = activity;
    }

    public void setShareType(int type) {
        this.shareType = type;
    }

    public void prepare() {
    }

    public static ShareBase create(Activity context, int type, ShareContent content,
            ShareCallback callback) {
        ShareBase share;
        switch (type) {
            case ShareType.QQ:
                share = new QQShare(context);
                break;
            case ShareType.QQ_ZONE:
                share = new QQShare(context);
                break;
            case ShareType.WEIXIN:
                share = new WeixinShare(context);
                break;
            case ShareType.WEIXIN_CIRCLE:
                share = new WeixinCircleShare(context);
                break;
            case ShareType.WEIBO:
                share = new WeiboShare(context);
                break;
            default:
                throw new IllegalStateException("error share type !");
        }
        share.setContent(content);
        share.setCallback(callback);
        share.prepare();
        return share;
    }

    public ShareContent getContent() {
        if (content == null) {
            content = new ShareContent.Builder().build();
        }
        return content;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (shareType) {
            case ShareType.QQ:
                if (this instanceof QQShare) {
                    com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, ((QQShare) this)
                            .getUiListener());
                }
                break;
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(shareType);
        }
    }

    public static void notifyFailure(String msg) {
        if (callback != null) {
            callback.onFailure(shareType, msg);
        }
    }

    public interface ShareCallback {

        public void onSuccess(int shareType);

        public void onFailure(int shareType, String msg);

    }

}
