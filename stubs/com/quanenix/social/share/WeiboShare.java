// Stand-in for the social library's Weibo share, which hands the content to the Weibo SDK. That SDK
// can't be had here: the share keeps its content and reports a failure.
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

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
