package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's API. WeChat itself is not here: a request sent to it is kept as
 * the last one sent.
 */
public class IWXAPI {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static SendMessageToWX.Req sLastSent;

    private final Context context;

    private String appId;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps the request instead of handing it to WeChat, and reports success whenever registerApp
     * ran, whether or not WeChat is installed.
     */
    public boolean sendReq(SendMessageToWX.Req req) {
        sLastSent = req;
        return appId != null;
    }

    public static SendMessageToWX.Req getLastSent() {
        return sLastSent;
    }
}
