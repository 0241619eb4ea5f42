package com.quanenix.social.share;

import android.app.Activity;

import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareType;
import com.tencent.tauth.IUiListener;

/**
 * QQ share. This build has no QQ SDK to share through, so every share reports a failure.
 */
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
