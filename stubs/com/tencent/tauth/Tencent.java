// Stand-in for the Tencent (QQ) open SDK (com.tencent.tauth.Tencent): only the static
// activity-result hand-off social/ShareBase calls. No QQ share is ever started by the stand-in,
// so there is no result to hand on.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }
}
