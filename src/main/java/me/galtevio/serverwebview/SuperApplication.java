/*
 * Starts two Google Analytics trackers when the app launches and sends an opening screen view on
 * each. One tracker uses a fixed property ID and the other uses the analytic string resource.
 * Later screen views and sendEvent go to the resource tracker, while superEvent goes to the fixed
 * one.
 */
package me.galtevio.serverwebview;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SuperApplication extends Application {
    private Tracker superTracker;
    private Tracker defaultTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        superTracker = ga.newTracker("UA-XXXXXXXX-X");
        superTracker.setScreenName(getPackageName());
        superTracker.send(new HitBuilders.ScreenViewBuilder().build());

        defaultTracker = ga.newTracker(getString(R.string.analytic));
        sendScreen("");
    }

    public void sendScreen(String s) {
        // For example, "home" becomes "<package>.home", while an empty string reports just the
        // package name.
        s = s.isEmpty()?"":"."+s;
        defaultTracker.setScreenName(getPackageName() + s);
        defaultTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    public void sendEvent(String category, String action, String label) {
        sendEvent(defaultTracker, category, action, label);
    }
    public void superEvent(String category, String action, String label) {
        sendEvent(superTracker, category, action, label);
    }
    /**
     * Both public event methods pass through here, so a category "video" is sent as "<package> -
     * video".
     */
    void sendEvent(Tracker t, String category, String action, String label) {
        t.send(new HitBuilders.EventBuilder()
                .setCategory(getPackageName() + " - " + category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
