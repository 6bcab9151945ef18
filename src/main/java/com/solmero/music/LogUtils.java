package com.solmero.music;

import android.util.Log;

/**
 * Writes the app's messages to android's log under one tag.
 */
public class LogUtils {
    public static final LogUtils logger = new LogUtils();
    /**
     * One tag for every message, so a log filter on it finds them all.
     */
    private static final String TAG = "MusicPlay";

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
