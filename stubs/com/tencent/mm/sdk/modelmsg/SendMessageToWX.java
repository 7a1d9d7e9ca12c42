// Stand-in for the old WeChat SDK (libammsdk): the request to send a message to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
