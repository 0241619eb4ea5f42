/*
 * Shares the content to QQ as an image-and-text link through the Tencent SDK. prepare maps the
 * ShareContent fields onto the SDK's bundle keys and opens the share with a single listener. That
 * listener turns the SDK's completion, error and cancel callbacks into notifySuccess and
 * notifyFailure.
 */
package com.quanenix.social.share;

import android.app.Activity;
import android.os.Bundle;

import com.quanenix.social.AppConfig;
import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ分享: 图文链接
 */
public class QQShare extends ShareBase {

    /**
     * There is one listener per instance, and getUiListener returns this same object, so results
     * passed to it reach the same notify calls.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            notifySuccess();
        }

        @Override
        public void onError(UiError error) {
            notifyFailure(error.errorMessage);
        }

        @Override
        public void onCancel() {
            // A cancel is reported as a failure with the message "cancel".
            notifyFailure("cancel");
        }
    };

    public QQShare(Activity activity) {
        super(activity);
        setShareType(ShareType.QQ);
    }

    @Override
    public void prepare() {
        ShareContent content = getContent();
        // 键名即 QQ SDK 的 QQShare.SHARE_TO_QQ_* 常量, 1 为图文分享
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getText());
        params.putString("targetUrl", content.getTargetUrl());
        params.putString("imageUrl", content.getIcon());
        // Every prepare call creates a new Tencent instance with the configured app id.
        Tencent.createInstance(AppConfig.getAppId(), activity).shareToQQ(activity, params, uiListener);
    }

    public IUiListener getUiListener() {
        return uiListener;
    }

}
