// Stand-in for the WeChat SDK API handle (com.tencent.mm.sdk.openapi.IWXAPI), as
// social/pay/WxPay and social/share/WeixinShare use it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
