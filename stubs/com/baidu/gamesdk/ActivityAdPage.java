package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Baidu game SDK's ad page: it shows no ad and logs each lifecycle call.
 */
public class ActivityAdPage {

    private static final String TAG = "ActivityAdPage";

    public interface Listener {
        void onClose();
    }

    /**
     * The listener is not kept, so onClose never fires here, unlike the Baidu ad page, which calls
     * it when closed.
     */
    public ActivityAdPage(Activity activity, Listener listener) {
        Log.i(TAG, "created for " + activity.getClass().getSimpleName());
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
