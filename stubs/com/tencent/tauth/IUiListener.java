// Stand-in for the Tencent (QQ) open SDK's UI result listener (com.tencent.tauth.IUiListener).
// The code only passes it on (social/ShareBase -> Tencent.onActivityResultData); the stand-in
// SDK never calls it back, so it declares no members.
package com.tencent.tauth;

public interface IUiListener {
}
