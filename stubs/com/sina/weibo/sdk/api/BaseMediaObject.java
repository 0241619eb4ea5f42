// Stand-in for the Weibo SDK's media object base (com.sina.weibo.sdk.api.BaseMediaObject): the
// fields social/share/WeiboShare fills in.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
