package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Baidu game SDK's analytics: it sends nothing and logs each lifecycle call.
 */
public class ActivityAnalytics {

    private static final String TAG = "ActivityAnalytics";

    public ActivityAnalytics(Activity activity) {
        Log.i(TAG, "created for " + activity.getClass().getSimpleName());
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
