package com.snail.billing;

/**
 * Stand-in for the Snail billing SDK's shared settings.
 */
public class DataCache {

    private static DataCache sInstance;

    public boolean isSandbox = false;

    public static synchronized DataCache getInstance() {
        if (sInstance == null) {
            sInstance = new DataCache();
        }
        return sInstance;
    }
}
