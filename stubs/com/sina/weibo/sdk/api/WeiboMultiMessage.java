// Stand-in for the Weibo SDK's message (com.sina.weibo.sdk.api.WeiboMultiMessage): a text and a
// media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
