package com.soltazo.music.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdsUtils {
    /**
     * A banner for unitId that starts loading at once and reports to listener.
     */
    public static AdView createBanner(Context context, String unitId, AdListener listener) {
        AdView banner = new AdView(context);
        banner.setAdUnitId(unitId);
        banner.setAdListener(listener);
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    /**
     * Moves the banner into container, out of any parent it had.
     */
    public static void attachBanner(ViewGroup container, AdView banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        container.removeAllViews();
        container.addView(banner);
    }
}
