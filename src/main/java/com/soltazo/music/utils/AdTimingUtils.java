/*
 * Holds back each banner kind until five minutes have passed since its last recorded time, keeping
 * one timestamp per kind in the default shared preferences. Callers store a time with the record
 * methods and ask the matching canShow method before showing a banner. The storage alert here only
 * posts an EventBus event from its OK button and requests nothing itself.
 */
package com.soltazo.music.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.soltazo.music.events.AppEvent;
import com.soltazo.music.mp3.musicplayer.R;

import org.greenrobot.eventbus.EventBus;

/**
 * After a banner was opened, no new one of its kind is shown for a while.
 */
public class AdTimingUtils {
    /**
     * 5 * 60 * 1000 = 300,000 ms.
     */
    public static final long BANNER_PAUSE_MS = 5 * 60 * 1000;
    private static final String BOTTOM_BANNER_SHOWN = "BOTTOM_BANNER_SHOWN";
    /**
     * Each kind has its own key, so opening one banner kind does not hold back the other.
     */
    private static final String EXIT_BANNER_SHOWN = "EXIT_BANNER_SHOWN";

    public static boolean canShowBottomBanner(Context context) {
        return canShow(context, BOTTOM_BANNER_SHOWN);
    }

    public static boolean canShowExitBanner(Context context) {
        return canShow(context, EXIT_BANNER_SHOWN);
    }

    public static void recordBottomBannerShown(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(BOTTOM_BANNER_SHOWN, time).apply();
    }

    public static void recordExitBannerShown(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(EXIT_BANNER_SHOWN, time).apply();
    }

    private static boolean canShow(Context context, String key) {
        // With no stored time the default 0 makes the difference the whole current clock value, so
        // a banner that was never recorded can show. Example: recorded at 1,000,000, a check at
        // 1,200,000 gives 200,000 < 300,000 and returns false, while a check at 1,300,000 returns
        // true. Recorded times must therefore come from System.currentTimeMillis.
        long shown = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
        return System.currentTimeMillis() - shown >= BANNER_PAUSE_MS;
    }

    /**
     * An alert with the message; its OK asks for the storage permission again.
     */
    public static void showStoragePermissionDenied(Context context, int messageResId) {
        // Only the positive button posts the event; closing the alert any other way posts nothing.
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(R.string.lbl_ok, (dialog, which) -> EventBus.getDefault().post(AppEvent.REQUEST_PERMISSION))
                .show();
    }
}
