// Stand-in for StartApp's ads (not served here): no network, it logs each ad that the app shows.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i("StartApp", "splash " + activity.getClass().getSimpleName());
    }

    public static void showAd(Context c) {
        Log.i("StartApp", "show ad");
    }
}
