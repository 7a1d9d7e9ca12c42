// Stand-in for the old WeChat SDK (libammsdk): the text content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public WXTextObject() {
    }
}
