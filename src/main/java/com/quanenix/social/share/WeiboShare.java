package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

/**
 * Weibo share. This build has no Weibo SDK to share through, so every share reports a failure.
 */
public class WeiboShare extends ShareBase {

    public WeiboShare(Activity activity) {
        super(activity);
        setShareType(ShareType.WEIBO);
    }

    @Override
    public void prepare() {
        notifyFailure("Weibo share unavailable");
    }

}
