// Stand-in for the ads service's interstitial (the service is not available here): never loads.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
