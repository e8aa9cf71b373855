package com.baidu.bdgame.sdk.obf;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Baidu game SDK's application hook: it logs the application it is handed.
 */
public class e {

    public static void a(Application application) {
        Log.i("BDGameSDK", "application hook: " + application.getClass().getName());
    }
}
