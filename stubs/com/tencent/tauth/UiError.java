// Stand-in for the Tencent (QQ) open SDK's error answer (com.tencent.tauth.UiError): social/share/QQShare
// reads its message.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        // Only the message is kept; the SDK's UiError also stores errorCode and errorDetail as
        // fields.
        this.errorMessage = errorMessage;
    }
}
