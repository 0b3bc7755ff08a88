// Stand-in for the AdColony SDK (not served here): no network, it logs what the app gives it. A
// request is filled for a zone that was configured, and refused for any other.
package com.adcolony.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final Set<String> zones = new HashSet<>();

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.i("AdColony", "configure '" + appId + "' zones " + Arrays.toString(zoneIds));
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        boolean filled = zones.contains(zoneId);
        Log.i("AdColony", "request '" + zoneId + "'" + (filled ? " filled" : " refused"));
        if (filled) listener.onRequestFilled(new AdColonyInterstitial(zoneId));
        return filled;
    }
}
