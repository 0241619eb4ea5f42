// Stand-in for the social library's WeChat moments share, which hands the content to the WeChat moments SDK. That SDK
// can't be had here: the share keeps its content and reports a failure.
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;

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
