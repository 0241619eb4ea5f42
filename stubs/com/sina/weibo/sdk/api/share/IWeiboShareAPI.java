// Stand-in for the Weibo SDK's share API handle (com.sina.weibo.sdk.api.share.IWeiboShareAPI), as
// social/share/WeiboShare uses it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request);
}
