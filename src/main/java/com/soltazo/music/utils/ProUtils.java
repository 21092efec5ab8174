/*
 * Hands the pro product id to AppLibHelper, which opens that product's store page.
 */
package com.soltazo.music.utils;

import android.content.Context;

import com.soltazo.lib.AppLibHelper;

public class ProUtils {
    public static final String proProductId = "com.soltazo.music.mp3.musicplayer.pro";

    /**
     * Opens the pro app's store page.
     */
    public static void openProPurchase(Context context) {
        AppLibHelper.openStorePage(context, proProductId);
    }
}
