// Stand-in for the ads SDK's full-screen ad: the ads service can't be had here, and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // no ad unit is ever asked for
    }

    /** Asks for an ad; none is served, so no listener is ever told of one. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        // never called back: no ad loads
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // nothing to show: isLoaded() is always false
    }
}
