package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

/**
 * WeChat moments share. This build has no WeChat moments SDK to share through, so every share reports a failure.
 */
public class WeixinCircleShare extends ShareBase {

    public WeixinCircleShare(Activity activity) {
        super(activity);
        setShareType(ShareType.WEIXIN_CIRCLE);
    }

    @Override
    public void prepare() {
        notifyFailure("WeChat moments share unavailable");
    }

}
