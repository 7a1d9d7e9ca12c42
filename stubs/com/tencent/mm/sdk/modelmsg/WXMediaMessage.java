// Stand-in for the old WeChat SDK (libammsdk): a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public interface IMediaObject {
    }
}
