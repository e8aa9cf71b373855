/*
 * Runs the game's main activity on top of the Cocos2d-x activity base. The native library loads
 * with the class, and onCreate then keeps the screen on, stores the instance in a static
 * reference, hands the activity to the SDK user singleton, starts the notification service and, on
 * Gingerbread or later, requests sensor-driven landscape orientation.
 */
package com.tortetro.hxmxw.baidu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tortetro.joinutil.SnailAnySDKUser;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JClient extends Cocos2dxActivity {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	static {
		// The static initializer runs before any instance exists, so the native code is loaded
		// before super.onCreate. A missing library throws UnsatisfiedLinkError when the class
		// loads.
		System.loadLibrary("JClient");
	}

	/**
	 * Set in onCreate and never cleared in this class, so it holds the most recently created
	 * activity.
	 */
	private static JClient sJclient = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep the screen on while the game is running
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sJclient = this;

		SnailAnySDKUser.getInstance().callOnCreateFunction(this);
		// Every onCreate calls startService again, which runs the service's scheduling again.
		startService(new Intent(this, LocationPushService.class));

		// Older releases skip the request and keep whatever orientation the activity otherwise
		// has.
		if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
			this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
