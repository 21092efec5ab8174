// Small working replacement for the maker's utility library (not available here): logging.
package com.utility;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "musicplayer";

    public static void logd(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void loge(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
