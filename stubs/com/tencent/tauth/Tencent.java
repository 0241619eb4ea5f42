// Stand-in for the Tencent (QQ) open SDK (com.tencent.tauth.Tencent), as social/share/QQShare and
// social/ShareBase call it. It answers as the SDK does on a phone without QQ: a share is refused
// through the listener's onError. The last share asked for is kept (lastShare), for a test to read.
// A result that comes back to an activity for the QQ share's request code goes to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Constants.REQUEST_QQ_SHARE: the request code of the QQ share screen. */
    private static final int REQUEST_QQ_SHARE = 10103;

    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
