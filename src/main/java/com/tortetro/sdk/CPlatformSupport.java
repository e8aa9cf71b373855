/*
 * Bridges positional-array calls into the game SDK and the billing service through one lazily
 * created singleton whose static fields carry the owner activity, debug flag and SDK keys between
 * calls. onCreate records the owner activity, reads the app id and key from manifest meta-data and
 * initializes the SDK on the UI thread. init stores the listener and registers the account-switch
 * and session callbacks. Login, order creation and payment start asynchronous SDK or billing
 * requests whose callbacks report back through the listener or, for payments, through toasts on
 * the owner activity. Lifecycle methods forward to the ad page, analytics and SDK once onCreate
 * has created them.
 */
package com.tortetro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.bdgame.sdk.obf.e;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.snail.billing.BillingService;
import com.snail.billing.DataCache;
import com.snail.billing.PaymentOrderCallback;
import com.tortetro.joinutil.SnailAnySDKListener;

public class CPlatformSupport implements IPlatformSupport {

    private final static String TAG = "appstore";

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * listener and owner activity.
     */
    private static CPlatformSupport staInst = null;

    private static boolean mIsLandScape = false;

    protected static boolean isAccessTokenValid = true;

    private String mAccessToken = null;

    private static boolean mDebugMode = false;

    private final String PARTNERID = "626";

    /**
     * Set by login and onCreate. Toasts, payForProduct's switch to the UI thread and the resume
     * and pause forwarding all use it, so it must be non-null before those run.
     */
    private static Activity mOwnerActivity;

    /**
     * Filled in onCreate from the APPKEY meta-data key, together with smAppId from APPID. If
     * reading fails, both keep their earlier values, which start as null and 0.
     */
    private static String smStrAppKey = null;

    private static int smAppId = 0;

    private SnailAnySDKListener snailAnySDKListener;

    /**
     * Null until onCreate's UI-thread task creates it, together with mActivityAnalytics. The
     * lifecycle methods check for null, so they can run before that happens.
     */
    private static ActivityAdPage mActivityAdPage = null;
    
    private static ActivityAnalytics mActivityAnalytics = null;
    
    /**
     * Final and false, so channelhasSwitchAccount always reports that the channel has no account
     * switch.
     */
    private final boolean  mchannelhasSwitchAccount = false;

    public CPlatformSupport() {
    }
    
    /**
     * With debug mode off, LogTool output is limited to errors. The listener's onInitFinished(0)
     * fires synchronously before the two SDK listeners are registered, so code reacting to that
     * call cannot yet count on switch-account or session events being hooked.
     */
    private void  initSDK(final Activity activity, int appid, String appkey,
    	    int orientation, boolean isDebugMode, final SnailAnySDKListener snailAnySDKListener){
    	
    	mDebugMode = isDebugMode;
	mIsLandScape = (orientation == 0);
	if (!isDebugMode) {

	    LogTool.LEVEL = Log.ERROR;

	}

	if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
	    Log.e(TAG, "init =正在运行主线程");
	} else {
	    Log.e(TAG, "init =正在运行子线程");
	}

	snailAnySDKListener.onInitFinished(0);
	
	BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			/**
			 * 悬浮窗切换账号的回调
			 * @param resultCode 返回码
			 * @param resultDesc 返回码描述
			 * @param extraData 额外数据
			 */
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				Log.w(TAG, "onResponse===");
				// A successful switch from the floating window is reported as code 100, and a
				// cancel only shows a toast. A failure while the SDK still reports a login is
				// passed on as a logout, so the game drops its session.
				switch (resultCode) {
				case 0:
					snailAnySDKListener.onSwitchAccountFinished(100, "");
					Log.w(TAG, "onResponse===LOGIN_SUCCESS");
					break;
				case -20:
					Toast.makeText(CPlatformSupport.mOwnerActivity, "登录取消", Toast.LENGTH_LONG).show();
					Log.w(TAG, "onResponse===LOGIN_CANCEL");
					break;
				case -21:
					// 登录失败时，若仍处于登录状态则通知登出
					if (BDGameSDK.isLogined()) {
					    snailAnySDKListener.onLogoutFinished(0, "");
					}
					Log.w(TAG, "onResponse===LOGIN_FAIL");
					break;
				default:
					break;
				}
			}
		});
	
	
	BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
		
		/**
		 * 登录状态过期监听
		 */
		@Override
		public void onResponse(int resultCode, String resultDesc, Void extraData) {
		    Log.d(TAG, "setSessionInvalidListener resultCode:" + resultCode + ", "
			    + "resutDesc:" + resultDesc + ", extraData:" + extraData);
		    // 会话失效时通知游戏退出登录
		    if (resultCode == 0) {
		    	Toast.makeText(CPlatformSupport.mOwnerActivity, 
		    			"登陆会话已失效, 即将退出!", Toast.LENGTH_LONG).show();
		    	snailAnySDKListener.onLogoutFinished(0, "logout");
		    }
		}
	});
    }
   	 

    private void payForProduct(final Activity activity,
	    final String productid, final String serial, final int amount,
	    final int price, final int oplice, final String productName,
	    final String desc, final String userId,
	    final String backURL) {

	// Runs on the owner activity's UI thread, which is not necessarily the activity passed in, so
	// the SDK pay call and its toast are made on the main thread.
	mOwnerActivity.runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		PayOrderInfo payOrderInfo = null;
		int ratio = 1;
		try {
		    String extInfo = "";
		    payOrderInfo = new PayOrderInfo();
		    payOrderInfo.setCooperatorOrderSerial(serial);
		    payOrderInfo.setProductName(productName);
		    // price is in yuan, and multiplying by 100L converts it to cents in long arithmetic.
		    // For example, 6 becomes 600, and large prices cannot overflow int.
		    payOrderInfo.setTotalPriceCent(price * 100L);
		    payOrderInfo.setRatio(ratio);
		    payOrderInfo.setExtInfo(extInfo);
		    LogTool.w(TAG, "price = "
			    + price + "|serial=" + serial
			    + "|productName=" + productName + "|TotalPriceCent="
			    + price * 100L + "|ratio="
			    + ratio + "|backURL" + backURL);

		} catch (Exception e) {
		    Log.e(TAG, "build PayOrderInfo error!", e);
		}

		// If the PayOrderInfo constructor throws, the variable stays null and no payment starts;
		// only a log line records it.
		if (payOrderInfo == null) {
		    Log.e(TAG, "payOrderInfo = null");
		} else {

		    BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
				PayOrderInfo extraData) {
			    Log.d(TAG, "this resultCode:" + resultCode + ", "
				    + "resutDesc:" + resultDesc + ", "
				    + "PayOrderInfo:" + extraData);

			    String resultStr = "";
			    // Codes 0, -30, -32 and -31 become the success, cancel, pending and failure texts.
			    // Any other code leaves resultStr empty for the toast.
			    switch (resultCode) {
			    case 0:
				resultStr = "支付成功:" + resultDesc;
				break;
			    case -30:
				resultStr = "支付取消";
				
				break;
			    case -32:
				resultStr = "订单已经提交，支付结果未知";
				break;
			    case -31:
				resultStr = "支付失败：" + resultDesc;
				break;
			    }
			    Toast.makeText(CPlatformSupport.mOwnerActivity,
			    resultStr, Toast.LENGTH_LONG).show();

			}
		    });

		}

	    }
	});

    }

    /**
     * Lazily creates the single instance on first use; later calls return the same object.
     */
    public static CPlatformSupport getInstance() {
	if (staInst == null) {
	    staInst = new CPlatformSupport();
	}
	return staInst;
    }

    @Override
    public void init(final Object[] objects) {
	Activity activity = (Activity) objects[0];
	// Values pass through toString and then valueOf, so a slot may hold a boxed number or a
	// numeric string, and a non-numeric slot throws NumberFormatException. Boolean.valueOf yields
	// true only for the text "true", in any letter case.
	int appid = Integer.valueOf(objects[1].toString());
	String appkey = objects[2].toString();
	int orientation = Integer.valueOf(objects[3].toString());
	boolean isDebugMode = Boolean.valueOf(objects[4].toString());
	// Stored before initSDK so the login, logout, order and switch callbacks can reach it. Every
	// method that uses the listener therefore needs init to have run.
	snailAnySDKListener = (SnailAnySDKListener) objects[5];
	initSDK(activity, appid, appkey, orientation, isDebugMode,snailAnySDKListener);

    }

    @Override
    public void createOrderNo(Object[] objects) {
	Activity activity = (Activity) objects[0];
	String strGameID = objects[1].toString();
	String strServrID = objects[2].toString();
	String strAccountID = objects[3].toString();
	String strExtra = objects[4].toString();

	// Debug mode switches the billing cache to sandbox; this method never sets it back to false.
	if (mDebugMode) {
	    DataCache.getInstance().isSandbox = true;
	}

	PaymentOrderCallback paymentOrderCallback = new PaymentOrderCallback() {

	    @Override
	    public void onPaymentOrderCallback(String orderNo) {
		snailAnySDKListener.onPaymentCreateNoOrderCallback(orderNo);
	    }

	};

	LogTool.w(TAG,
		"CreateOrderNo " + " PARTNERID = " + PARTNERID
			+ "|strGameID=" + strGameID + "|strServrID="
			+ strServrID + "|strAccountID" + strAccountID);

	// The partner id is fixed. The order number comes back asynchronously through the callback
	// above.
	BillingService.createOrderNo(activity, PARTNERID, strGameID, strServrID,
		strAccountID, strExtra, paymentOrderCallback);

    }

    @Override
    public void login(Object[] objects) {

	Log.d(TAG, "Login");
	// 先取得activity；
	Activity activity = (Activity) objects[0];
	// Saved before the SDK call because the login callback uses mOwnerActivity for the floating
	// view and the toasts.
	mOwnerActivity = activity;

	BDGameSDK.login(new IResponse<Void>() {

			/**
			 * 登录结果回调
			 * @param resultCode 返回码
			 * @param resultDesc 返回码描述
			 * @param extraData  此返回结果为null
			 */
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.w("login", "this resultCode:" + resultCode + ", "
						+ "resutDesc:" + resultDesc + ", " + "extraData:"
						+ extraData);
				// Success (0) shows the floating view and reports status 2 with the uid, the token
				// and a string built as "#baidu_gmid" + token + "," + uid; for example, token abc
				// and uid 42 give "#baidu_gmidabc,42". Cancel (-20) only shows a toast and skips
				// the listener. Any other code reports status 1 with empty strings.
				switch (resultCode) {
				case 0:
					// uid为用户id

					BDGameSDK.showFloatView(mOwnerActivity);

					String uid = BDGameSDK.getLoginUid();
					String token = BDGameSDK.getLoginAccessToken();
					Log.w("login", "uid:" + uid);
					// baidu_gmid + token,uid
					
					String loginString = "#baidu_gmid" + token + ","
							+ uid;
					
					Log.w(TAG, "uin = " + uid
					+ "|mAccessToken=" + mAccessToken);	

					snailAnySDKListener.onLoginFinished(2, uid, token, loginString);

					break;
				case -20:
					Toast.makeText(mOwnerActivity, "取消登录!",
							Toast.LENGTH_LONG).show();
					break;
				default:
				    snailAnySDKListener.onLoginFinished(1, "","","");
					break;
				}
			}
		});

    }

    @Override
    public void logout(Object[] objects) {
	Activity activity = (Activity) objects[0];
	// No SDK logout is made; success is reported straight to the listener.
	snailAnySDKListener.onLogoutFinished(0, "");
    }

    @Override
    public void payProduct(final Object[] objects) {

	// The slot order matches SnailAnySDKMain.callPay: activity, serial, product id, amount, price,
	// name, description, user id, return URL.
	Activity activity = (Activity) objects[0];
	String serial = objects[1].toString();
	String productid = objects[2].toString();
	int amount = Integer.valueOf(objects[3].toString());
	int price = Integer.valueOf(objects[4].toString());
	String productName = objects[5].toString();
	String desc = objects[6].toString();
	String userId = objects[7].toString();
	String backURL = objects[8].toString();

	// An empty return URL only triggers a warning toast and a log line; the payment still goes
	// ahead below.
	if ("".equals(backURL) || backURL == null) {
	    Toast.makeText(mOwnerActivity, "支付地址为空", Toast.LENGTH_SHORT).show();
	    Log.e(TAG, "paybackurl==null");
	}

	// oplice is a copy of price, passed on to payForProduct.
	int oplice = price; // 原始价格

	payForProduct(activity, productid, serial, amount, price, oplice,
		productName, desc, userId, backURL);

    }

    @Override
    public void submitLogin(Object[] objects) {

    }

    @Override
    public void onResume() {

	// Logs whether the call arrived on the main thread; initSDK, onStop and onDestroy make the
	// same check.
	if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
	    Log.e(TAG, "onResume =正在运行主线程");
	} else {
	    Log.e(TAG, "onResume =正在运行子线程");
	}


	if (mActivityAdPage != null) {
		mActivityAdPage.onResume();
	}
	
	if (mActivityAnalytics != null) {
		mActivityAnalytics.onResume();
	}

	// Passes mOwnerActivity, so this relies on onCreate or login having set it.
	BDGameSDK.onResume(mOwnerActivity);
	
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

	if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
	    Log.e(TAG, "oonStop =正在运行主线程");
	} else {
	    Log.e(TAG, "onStop =正在运行子线程");
	}

	// Only the ad page gets onStop; analytics and the SDK receive no stop call here.
	if (mActivityAdPage != null) {
		mActivityAdPage.onStop();
	}
    }

    @Override
    public void onPause() {
	if (mActivityAdPage != null) {
		mActivityAdPage.onPause();
	}
	
	if (mActivityAnalytics != null) {
		mActivityAnalytics.onPause();
	}
	
	BDGameSDK.onPause(mOwnerActivity);

    }

    @Override
    public void onDestroy() {
	if (mActivityAdPage != null) {
		mActivityAdPage.onDestroy();
	}

	if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
	    Log.e(TAG, "oonStop =正在运行主线程");
	} else {
	    Log.e(TAG, "onStop =正在运行子线程");
	}

    }

    @Override
    public void exitGame(Object[] objects) {
	
	final Activity activity = (Activity) objects[0];
	// finish runs before closeFloatView, both on the activity passed in, and only once the SDK
	// confirms the exit.
	BDGameSDK.gameExit(activity, new OnGameExitListener() {
		
		@Override
		public void onGameExit() { 
			// 游戏退出
			activity.finish();
			BDGameSDK.closeFloatView(activity);
		
		}
	});

    }

    @Override
    public void onActivityResult(Object[] objects) {
    }

    @Override
    public void switchAccount() {

    }

    @Override
    public boolean channelhasSwitchAccount() {
	return mchannelhasSwitchAccount;
    }

    @Override
    public void appOnCreate(Object[] objects) {
	// The cast requires the Application object; passing an Activity or any other Context throws
	// ClassCastException.
	Application application = (Application) objects[0];
	
	e.a(application);
    }

    @Override
    public void appOnTerminate(Object[] objects) {
	
    }

    @Override
    public void appAttachBaseContext(Object[] objects) {
    }

    @Override
    public void enterUserCenter(Object[] objects) {

	Activity activity = (Activity) objects[0];
	
    }

    @Override
    public void enterBBS(Object[] objects) {

    }

    @Override
    public void onNewIntent(Object[] objects) {
    }

    @Override
    public void onCreate(Object[] objects) {

	final Activity activity = (Activity) objects[0];

	mOwnerActivity = activity;
	// If this is called off the UI thread, the work is posted and may run after this method
	// returns, so the SDK may not be initialized when the next call arrives.
	mOwnerActivity.runOnUiThread(new Runnable() {
	    @Override
	    public void run() {

		//初始化统计与广告页
		mActivityAnalytics = new ActivityAnalytics(mOwnerActivity);
		mActivityAdPage = new ActivityAdPage(mOwnerActivity,
				new ActivityAdPage.Listener() {

					@Override
					public void onClose() {
						Log.w(TAG, "onCreate closeAdpage");
						
					}
				});
		
		try {

		    ApplicationInfo ai = activity.getPackageManager()
			    .getApplicationInfo(activity.getPackageName(),
				    PackageManager.GET_META_DATA);
		    // metaData is null when the manifest has no meta-data; the resulting exception is
		    // caught, leaving the id and key unchanged. getInt returns 0 when APPID is missing.
		    smAppId = ai.metaData.getInt("APPID");
		    smStrAppKey = ai.metaData.getString("APPKEY");
		    Log.w(TAG, "onCreate "+"APPId=" + smAppId);

		} catch (Exception e) {
		    e.printStackTrace();
		}

		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		bdGameSDKSetting.setAppID(smAppId);
		bdGameSDKSetting.setAppKey(smStrAppKey);
		// The domain and orientation are fixed here; the orientation passed to init has no effect
		// on them.
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

		BDGameSDK.init(activity, bdGameSDKSetting,
			new IResponse<Void>() {

			    /**
			     * SDK设置的初始化监听
			     * @param resultCode 返回码
			     * @param resultDesc 返回码描述
			     * @param extraData 额外数据
			     */
			    @Override
			    public void onResponse(int resultCode,
				    String resultDesc, Void extraData) {
				// Only code 0 fetches the announcement; -10 is only logged and any other code is
				// ignored.
				switch (resultCode) {
				case 0:
				    BDGameSDK.getAnnouncementInfo(activity); 
				    Log.w(TAG, "init success");
				    break;
				case -10:
				    Log.w(TAG, "init failed");
				    break;
				default:
				    break;
				}
			    }
			});
	    }
	});

    }

    @Override
    public void roleLevelUp(Object[] objects) {

    }

    @Override
    public void roleSubmitTask(Object[] objects) {

    }

    @Override
    public void costSubmit(Object[] objects) {

    }

    @Override
    public void refreshRank(Object[] objects) {

    }

    @Override
    public void friendNum(Object[] objects) {

    }

    @Override
    public void createRole(Object[] objects) {

    }
}
