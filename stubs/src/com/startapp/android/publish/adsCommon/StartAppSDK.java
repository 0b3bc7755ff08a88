// Stand-in for the StartApp SDK (not served here): no network, it logs what the app gives it.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    public static void init(Activity activity, String appId) {
        Log.i("StartApp", "init '" + appId + "'");
    }
}
