package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory.
 */
public class WXAPIFactory {

    /**
     * appId and checkSignature are ignored here, so the id comes only from registerApp; the WeChat
     * SDK uses both.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context);
    }
}
