/*
 * Turns the lock screen setting on by saving true through LocalSettings.
 */
package com.soltazo.music.ui.lockscreen;

import android.content.Context;

import com.soltazo.music.data.local.prefs.LocalSettings;

public class LockScreenUtils {
    public static void enable(Context context) {
        LocalSettings.setLockScreenEnabled(context, true);
    }
}
