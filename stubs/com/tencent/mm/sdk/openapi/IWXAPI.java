// Stand-in for the WeChat SDK API handle (com.tencent.mm.sdk.openapi.IWXAPI), as
// social/pay/WxPay uses it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
