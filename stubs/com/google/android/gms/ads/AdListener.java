// Stand-in for the ads SDK's listener: the ads service can't be had here, and no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad has loaded; the stand-in never loads one. */
    public void onAdLoaded() {
    }
}
