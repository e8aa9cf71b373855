package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's media message.
 */
public class WXMediaMessage {

    /**
     * Typed as WXImageObject, so only images fit here, unlike the WeChat SDK, whose field takes
     * any IMediaObject.
     */
    public WXImageObject mediaObject;

    public byte[] thumbData;
}
