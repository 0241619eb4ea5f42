// Stand-in for the social library's WeChat share, which hands the content to the WeChat SDK. That SDK
// can't be had here: the share keeps its content and reports a failure.
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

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
