// Stand-in for AdMob's InterstitialAd (not served here): no network; it logs loads and shows. A load
// with an ad unit id counts as loaded until it is shown; one without fails, as with the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId = "";
    private boolean loaded;

    public InterstitialAd(Context c) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = !adUnitId.isEmpty();
        Log.i("AdMob", "interstitial load '" + adUnitId + "'" + (loaded ? "" : " failed"));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        Log.i("AdMob", "interstitial show '" + adUnitId + "'");
        loaded = false;
    }
}
