package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's share request.
 */
public class SendMessageToWX {

    public static class Req {

        public String transaction;

        public WXMediaMessage message;

        public int scene;
    }
}
