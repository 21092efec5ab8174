// Small working replacement for the maker's app library (not available here): the back-press
// prompt that offers the pro app or exit.
package com.soltazo.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.soltazo.music.mp3.musicplayer.R;
import com.utility.SharedPreference;

public class AppLibHelper {
    private static final String SHOW_COUNT = "AppLibHelper.SHOW_COUNT";
    private static boolean exitPending = false;

    /**
     * Shows the prompt while it has been shown fewer than maxShows times; returns whether it did.
     */
    public static boolean handleBackPress(final Activity activity, int maxShows, final String productId, String appName) {
        int shown = SharedPreference.getInt(activity, SHOW_COUNT, 0);
        if (shown >= maxShows) {
            return false;
        }
        SharedPreference.setInt(activity, SHOW_COUNT, shown + 1);
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(R.string.lbl_get_full_version)
                .setPositiveButton(R.string.lbl_ok, (dialog, which) -> openStorePage(activity, productId))
                .setNegativeButton(R.string.lbl_exit, (dialog, which) -> setExitPending(true))
                .show();
        return true;
    }

    /**
     * The store app's page for productId, or the store's web page where no store app answers.
     */
    public static void openStorePage(Context context, String productId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + productId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + productId)));
        }
    }

    public static boolean isExitPending() {
        return exitPending;
    }

    public static void setExitPending(boolean pending) {
        exitPending = pending;
    }
}
