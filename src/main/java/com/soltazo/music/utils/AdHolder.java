package com.soltazo.music.utils;

import com.google.android.gms.ads.AdView;

/**
 * The bottom banner, shared by the pages that show it.
 */
public class AdHolder {
    public static AdView bottomBanner;
}
