// Stand-in for the Tencent (QQ) open SDK's UI result listener (com.tencent.tauth.IUiListener):
// the answers social/share/QQShare takes from Tencent.shareToQQ and Tencent.onActivityResultData.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
