// Stand-in for an AdColony interstitial (not served here): it logs its show, after which it expires.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    private final String zoneId;
    private boolean expired;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean show() {
        Log.i("AdColony", "show '" + zoneId + "'");
        expired = true;
        return true;
    }
}
