package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

/**
 * WeChat share. This build has no WeChat SDK to share through, so every share reports a failure.
 */
public class WeixinShare extends ShareBase {

    public WeixinShare(Activity activity) {
        super(activity);
        setShareType(ShareType.WEIXIN);
    }

    @Override
    public void prepare() {
        notifyFailure("WeChat share unavailable");
    }

}
