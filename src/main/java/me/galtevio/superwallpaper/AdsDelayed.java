/*
 * Limits how often an AdMob interstitial appears by showing it only after a set number of seconds
 * since the last show. The last show time is kept in the "adstimer" preferences, so the limit
 * carries across app restarts.
 */
package me.galtevio.superwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import me.galtevio.serverwebview.ServerWebviewData;

public class AdsDelayed {
    InterstitialAd i;
    ServerWebviewData sd;
    SharedPreferences sp;
    long lastshow = 0;
    int INTERVAL = 60; //seconds

    public AdsDelayed(Context c) {
        sp = c.getSharedPreferences("adstimer", Context.MODE_PRIVATE);
        // With no saved time this defaults to now, so a fresh install waits a full interval before
        // the first ad.
        lastshow = sp.getLong("ads", new Date().getTime());
        sd = new ServerWebviewData(c);
        i = new InterstitialAd(c);
        i.setAdUnitId(sd.ADMOB_INT);
        i.loadAd(new AdRequest.Builder().build());
        // The ConfigApp delay replaces the default of 60 seconds.
        INTERVAL = ConfigApp.Companion.getDELAY_ADS();
    }

    public void restart() {
        // Setting the time to a fixed point in the past lets the next show() pass the interval
        // check.
        lastshow = new Date("01/01/2018").getTime();
        sp.edit().putLong("ads", lastshow).apply();
    }

    void show() {
        if (!sd.REVIEW) {
            Date d2 = new Date();
            Date d1 = new Date(lastshow);
            // Elapsed whole seconds; for example, 90000 ms gives 90, which passes a 60-second
            // interval.
            long d = (d2.getTime() - d1.getTime()) / 1000;
            if (d > INTERVAL) {
                Log.d("adsdelay:::", "showing " + d);
                lastshow = d2.getTime();
                // The time is saved even when the ad is not loaded yet, so a missed show still
                // starts a new interval.
                sp.edit().putLong("ads", lastshow).apply();
                if (i.isLoaded()) i.show();
            } else {
                if (!i.isLoaded() && !i.isLoading()) i.loadAd(new AdRequest.Builder().build());
                Log.d("adsdelay:::", "failed " + d);
            }
        }
    }
}
