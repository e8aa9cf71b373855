/*
 * Hands the start-up activity to one shared SnailAnySDKMain and registers itself as the listener,
 * so every later platform result arrives here. Each callback only writes a warning through
 * LogTool, so nothing shows once LogTool.LEVEL is above WARN.
 */
package com.tortetro.joinutil;

import android.app.Activity;

import com.tortetro.hxmxw.baidu.BuildConfig;
import com.tortetro.sdk.LogTool;

/**
 * The program's listener of the platform layer. It owns the one SnailAnySDKMain and logs each
 * result it gets.
 */
public class SnailAnySDKUser implements SnailAnySDKListener {

    private static final String TAG = "SnailAnySDKUser";

    private static SnailAnySDKUser sInstance = null;

    private final SnailAnySDKMain mSnailAnySDKMain = new SnailAnySDKMain();

    /**
     * Built on the first call and returned after that; its SnailAnySDKMain is created along with
     * it, so all callers share one platform object.
     */
    public static SnailAnySDKUser getInstance() {
	if (sInstance == null) {
	    sInstance = new SnailAnySDKUser();
	}
	return sInstance;
    }

    /**
     * Stores the activity with the platform layer, then initialises it in landscape (0).
     */
    public void callOnCreateFunction(Activity activity) {
	mSnailAnySDKMain.callOnCreate(activity);
	// The debug flag follows this build's BuildConfig.DEBUG; JClientTest looks for the resulting
	// onInitFinished status=0 line in this class's log.
	mSnailAnySDKMain.callInit(activity, 0, BuildConfig.DEBUG, this);
    }

    @Override
    public void onInitFinished(int status) {
	LogTool.w(TAG, "onInitFinished status=" + status);
    }

    @Override
    public void onLoginFinished(int status, String uid, String token, String loginString) {
	LogTool.w(TAG, "onLoginFinished status=" + status + "|uid=" + uid + "|token=" + token
		+ "|loginString=" + loginString);
    }

    @Override
    public void onLogoutFinished(int status, String desc) {
	LogTool.w(TAG, "onLogoutFinished status=" + status + "|desc=" + desc);
    }

    @Override
    public void onSwitchAccountFinished(int status, String desc) {
	LogTool.w(TAG, "onSwitchAccountFinished status=" + status + "|desc=" + desc);
    }

    @Override
    public void onPaymentCreateNoOrderCallback(String orderNo) {
	LogTool.w(TAG, "onPaymentCreateNoOrderCallback orderNo=" + orderNo);
    }
}
