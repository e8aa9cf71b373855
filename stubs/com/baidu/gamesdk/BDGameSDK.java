package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * Stand-in for the Baidu game SDK (sign-in, payment, float view). No Baidu service is reached:
 * sign-in answers with the account set through setAccount, payment answers unpaid unless
 * setPayResult chose another code, and the listeners it is given are kept for the caller to fire.
 */
public class BDGameSDK {

    private static final String TAG = "BDGameSDK";

    private static String sUid;

    private static String sToken;

    private static boolean sLogined = false;

    private static boolean sFloatViewShown = false;

    private static int sPayResult = -31;

    private static IResponse<Void> sLoginListener;

    private static IResponse<Void> sSessionInvalidListener;

    private static IResponse<Void> sSuspendWindowChangeAccountListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.i(TAG, "init " + setting);
        boolean valid = setting.appId != 0 && setting.appKey != null && !setting.appKey.isEmpty();
        response.onResponse(valid ? 0 : -10, valid ? "init success" : "no app id or key", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    /** The account the next login signs in with; a null uid makes it fail. */
    public static void setAccount(String uid, String token) {
        sUid = uid;
        sToken = token;
    }

    /**
     * Answers at once from the account set through setAccount, without the sign-in screen the
     * Baidu SDK shows first.
     */
    public static void login(IResponse<Void> response) {
        sLoginListener = response;
        sLogined = sUid != null;
        response.onResponse(sLogined ? 0 : -21, sLogined ? "login success" : "login failed", null);
    }

    public static boolean isLogined() {
        return sLogined;
    }

    public static String getLoginUid() {
        return sUid;
    }

    public static String getLoginAccessToken() {
        return sToken;
    }

    public static void showFloatView(Activity activity) {
        sFloatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        sFloatViewShown = false;
    }

    public static boolean isFloatViewShown() {
        return sFloatViewShown;
    }

    public static void setPayResult(int resultCode) {
        sPayResult = resultCode;
    }

    /**
     * Opens no payment page and ignores notifyUrl; the result code is whatever setPayResult last
     * chose.
     */
    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        response.onResponse(sPayResult, sPayResult == 0 ? "paid" : "unpaid", order);
    }

    /**
     * Calls the listener at once, without the exit confirmation the Baidu SDK shows first.
     */
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sSessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        sSuspendWindowChangeAccountListener = listener;
    }

    public static IResponse<Void> getLoginListener() {
        return sLoginListener;
    }

    public static IResponse<Void> getSessionInvalidListener() {
        return sSessionInvalidListener;
    }

    public static IResponse<Void> getSuspendWindowChangeAccountListener() {
        return sSuspendWindowChangeAccountListener;
    }
}
