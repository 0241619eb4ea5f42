// Stand-in for the social library's QQ share, which hands the content to the QQ SDK. That SDK
// can't be had here: the share keeps its content and reports a failure.
package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;
import com.tencent.tauth.IUiListener;

public class QQShare extends ShareBase {

    private IUiListener uiListener = new IUiListener() {
    };

    public QQShare(Activity activity) {
        super(activity);
        setShareType(ShareType.QQ);
    }

    @Override
    public void prepare() {
        notifyFailure("QQ share unavailable");
    }

    public IUiListener getUiListener() {
        return uiListener;
    }

}
