/*
 * Adapts a game's typed calls into positional Object arrays and forwards each one to the shared
 * CPlatformSupport singleton, which unpacks them by index. Each method is a thin pass-through, so
 * the order of values in each array must match the indices the receiving method reads. Results
 * come back later through the SnailAnySDKListener given to callInit. callInit should therefore run
 * before any call whose reply goes to that listener, such as callCreateOrderNo, callLogin and
 * callLogout. Activity and application lifecycle hooks are relayed with their arguments so the
 * platform layer can track the current activity.
 */
package com.tortetro.joinutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tortetro.sdk.CPlatformSupport;

public class SnailAnySDKMain {

    /**
     * Packs the order into nine slots that payProduct reads back by position: 0 activity, 1
     * serial, 2 product id, 3 amount, 4 price in yuan, 5 name, 6 description, 7 user id, 8 return
     * URL. The ints are autoboxed, and payProduct turns slots 3 and 4 back into ints through
     * toString and Integer.valueOf. Because payProduct calls toString on slots 1 to 8, none of
     * those strings may be null.
     */
    public void callPay(
	    final Activity context,
	    final String serial,// 订单号
	    final String productid,
	    final int amount,
	    final int price,// 充值金额（元）
	    final String productName,
	    final String desc,
	    final String userId,
	    final String fontURL,
	    final String backURL,// 充值后跳转地址
	    final String token,
	    final String channelOrder,
	    final String signature
    ) {

	Object[] objects = new Object[9];
	objects[0] = context;
	objects[1] = serial;
	objects[2] = productid;
	objects[3] = amount;
	objects[4] = price;
	objects[5] = productName;
	objects[6] = desc;
	objects[7] = userId;
	objects[8] = backURL;

	// The payment outcome is shown only as a toast by the platform side; it is not passed to the
	// listener.
	CPlatformSupport.getInstance().payProduct(objects);

    }

    /**
     * 通过计费服务创建订单号，结果由监听回调返回
     */
    public void callCreateOrderNo(
	    final Activity context,
	    final String strGameID,
	    final String strServrID,
	    final String strAccountID,
	    final String extra

    ) {

	// createOrderNo reads these five slots in this order and calls toString on each, so none may
	// be null. The new order number arrives later through the listener's
	// onPaymentCreateNoOrderCallback.
	Object[] objects = new Object[5];
	objects[0] = context;
	objects[1] = strGameID;
	objects[2] = strServrID;
	objects[3] = strAccountID;
	objects[4] = extra;

	CPlatformSupport.getInstance().createOrderNo(objects);

    }

    /**
     * Hands init a six-slot array: the activity, two fixed values that init parses as an int app
     * id and a string key, the device orientation, the debug flag and the listener. initSDK treats
     * orientation 0 as landscape, so deviceOri 0 sets mIsLandScape true and any other value sets
     * it false.
     */
    public void callInit(final Activity activity, final int deviceOri,
	    final boolean isDebug,
	    final SnailAnySDKListener snailAnySDKListener) {
	try {
	    // This lookup throws if the package cannot be resolved. In that case the catch prints the
	    // stack trace, init is never reached and no listener is stored.
	    activity.getPackageManager()
		    .getApplicationInfo(activity.getPackageName(),
			    PackageManager.GET_META_DATA);

	    Object[] objects = new Object[6];
	    objects[0] = activity;
	    objects[1] = 0;
	    objects[2] = "";
	    objects[3] = deviceOri;
	    objects[4] = isDebug;
	    objects[5] = snailAnySDKListener;

	    // init calls the listener's onInitFinished(0) straight away, on the caller's thread.
	    CPlatformSupport.getInstance().init(objects);

	} catch (Exception e) {

	    e.printStackTrace();
	}

    }

    /**
     * login stores this activity as the owner that later toasts, payment and lifecycle calls use.
     * It reports through the listener given to callInit.
     */
    public void callLogin(Activity activity) {

	Object[] objects = new Object[1];
	objects[0] = activity;
	CPlatformSupport.getInstance().login(objects);

    }

    public void callOnStart() {
	CPlatformSupport.getInstance().onStart();
    }

    public void callOnRestart() {
	CPlatformSupport.getInstance().onRestart();
    }

    public void callOnPause() {
	CPlatformSupport.getInstance().onPause();
    }

    /**
     * Forwards to the ad page and analytics only if callOnCreate has created them. It then
     * forwards to the SDK with the activity saved by callOnCreate or callLogin.
     */
    public void callOnResume() {
	CPlatformSupport.getInstance().onResume();
    }

    public void callOnStop() {
	CPlatformSupport.getInstance().onStop();
    }

    public void callOnDestory() {
	CPlatformSupport.getInstance().onDestroy();
    }

    /**
     * The platform side does not contact the SDK here. It simply reports logout code 0 to the
     * listener, so callInit must have run first.
     */
    public void callLogout(final Activity context) {
	Object[] objects = new Object[1];
	objects[0] = context;
	CPlatformSupport.getInstance().logout(objects);
    }

    public void callEnterUserCenter(final Activity activity) {
	Object[] objects = new Object[1];
	objects[0] = activity;
	CPlatformSupport.getInstance().enterUserCenter(objects);
    }

    /**
     * The SDK runs its exit flow. Only when it confirms exit does the platform finish this
     * activity and close the floating view.
     */
    public void callExitGameSDK(final Activity activity) {
	Object[] objects = new Object[1];
	objects[0] = activity;
	CPlatformSupport.getInstance().exitGame(objects);
    }

    public void callSubmitLogin(final int nRoleLevel, final String strRoleName,
	    final String strRoleId, final String strServrID,
	    final String strServrName) {

	Object[] objects = new Object[5];
	objects[0] = nRoleLevel;
	objects[1] = strRoleName;
	objects[2] = strRoleId;
	objects[3] = strServrID;
	objects[4] = strServrName;
	CPlatformSupport.getInstance().submitLogin(objects);
    }

    public void callCreateRole(final String strRoleName,
	    final String strRoleId, final String strServrName,
	    final String strServrID) {

	Object[] objects = new Object[4];
	objects[0] = strRoleName;
	objects[1] = strRoleId;
	objects[2] = strServrName;
	objects[3] = strServrID;
	CPlatformSupport.getInstance().createRole(objects);
    }

    /**
     * Always false, because the platform returns a final constant field.
     */
    public boolean callChannelhasSwitchAccount() {
	return CPlatformSupport.getInstance().channelhasSwitchAccount();
    }

    public void callSwitchAccount() {
	CPlatformSupport.getInstance().switchAccount();
    }

    public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
	Object[] objects = new Object[3];
	objects[0] = requestCode;
	objects[1] = resultCode;
	objects[2] = data;
	CPlatformSupport.getInstance().onActivityResult(objects);
    }

    /**
     * appOnCreate casts slot 0 to Application, so this must receive the Application object rather
     * than an Activity, or a ClassCastException follows.
     */
    public void AppOnCreate(Context context) {
	Object[] objects = new Object[1];
	objects[0] = context;
	CPlatformSupport.getInstance().appOnCreate(objects);
    }

    public void AppOnTerminate(Context context) {
	Object[] objects = new Object[1];
	objects[0] = context;
	CPlatformSupport.getInstance().appOnTerminate(objects);

    }

    public void AppAttachBaseContext(Context context) {
	Object[] objects = new Object[1];
	objects[0] = context;
	CPlatformSupport.getInstance().appAttachBaseContext(objects);

    }

    public void callonNewIntent(Intent intent) {
	Object[] objects = new Object[1];
	objects[0] = intent;
	CPlatformSupport.getInstance().onNewIntent(objects);
    }

    public void callRoleLevelUp(Activity activity, final int nRoleLevel,
	    final String strServrName, final String strServrID) {
	Object[] objects = new Object[4];
	objects[0] = activity;
	objects[1] = nRoleLevel;
	objects[2] = strServrName;
	objects[3] = strServrID;
	CPlatformSupport.getInstance().roleLevelUp(objects);
    }

    public void callRoleSubmitTask(Activity activity, final int iTaskID,
	    final String strTaskName, final String strServrID,
	    final String strServrName) {
	Object[] objects = new Object[5];
	objects[0] = activity;
	objects[1] = iTaskID;
	objects[2] = strTaskName;
	objects[3] = strServrID;
	objects[4] = strServrName;
	CPlatformSupport.getInstance().roleSubmitTask(objects);
    }

    public void callCostSubmit(Activity activity, final int iCost,
	    final String strServrID, final String strServrName) {
	Object[] objects = new Object[4];
	objects[0] = activity;
	objects[1] = iCost;
	objects[2] = strServrID;
	objects[3] = strServrName;
	CPlatformSupport.getInstance().costSubmit(objects);
    }

    public void callRefreshRank(Activity activity, final int iRank,
	    final String strServrID, final String strServrName) {
	Object[] objects = new Object[4];
	objects[0] = activity;
	objects[1] = iRank;
	objects[2] = strServrID;
	objects[3] = strServrName;
	CPlatformSupport.getInstance().refreshRank(objects);
    }

    public void callFriendNum(Activity activity, final int iFriends,
	    final String strServrID, final String strServrName) {

	Object[] objects = new Object[4];
	objects[0] = activity;
	objects[1] = iFriends;
	objects[2] = strServrID;
	objects[3] = strServrName;
	CPlatformSupport.getInstance().friendNum(objects);
    }

    /**
     * Should run before payment and the resume and pause hooks. It sets the owner activity they
     * use and, on the UI thread, reads APPID and APPKEY from manifest meta-data and initializes
     * the SDK.
     */
    public void callOnCreate(Activity activity) {

	Object[] objects = new Object[1];
	objects[0] = activity;
	CPlatformSupport.getInstance().onCreate(objects);
    }
}
