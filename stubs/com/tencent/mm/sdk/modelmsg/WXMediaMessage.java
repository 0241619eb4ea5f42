// Stand-in for the WeChat SDK's media message (com.tencent.mm.sdk.modelmsg.WXMediaMessage): the
// fields social/share/WeixinShare fills in.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
