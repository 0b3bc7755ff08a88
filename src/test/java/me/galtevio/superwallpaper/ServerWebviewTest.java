/*
 * Tests how ServerWebviewData reads the stored settings, and how ServerWebviewAds and AdsDelayed
 * pick and pace ad providers from them. It also tests how SuperApplication splits analytics hits
 * between its two trackers. The ad and analytics classes log each call under their own tag, and
 * the tests assert on those logs through Host.logs.
 */
package me.galtevio.superwallpaper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import me.galtevio.serverwebview.ServerWebviewAds;
import me.galtevio.serverwebview.ServerWebviewData;
import me.galtevio.serverwebview.SuperApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerWebviewTest {
    /**
     * Robolectric gives each test a fresh application, so preferences start empty unless a test
     * stores settings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts AdMob log lines by prefix, so loads and shows are counted apart.
     */
    private static long adMobLogs(String start) {
        return Host.logs("AdMob").stream().filter(log -> log.startsWith(start)).count();
    }

    @Test
    public void settingsGiveReviewModeUnlessNewIsNotOneAndTheAdIds() throws Exception {
        // REVIEW is on both with nothing stored and with "new":1 alone; in this test only the demo
        // settings turn it off.
        assertTrue(new ServerWebviewData(app).REVIEW);
        Host.settings("{\"new\":1}");
        assertTrue(new ServerWebviewData(app).REVIEW);
        Host.settings(Host.demoSettings());
        ServerWebviewData data = new ServerWebviewData(app);
        assertFalse(data.REVIEW);
        assertEquals(Arrays.asList("admob-interstitial-id", "admob-banner1-id", "admob-banner2-id", "startapp-id", "adcolony-app-id", "adcolony-zone-id"),
                Arrays.asList(data.ADMOB_INT, data.ADMOB_BAN1, data.ADMOB_BAN2, data.STARTAPP, data.ADCOLONY, data.ADCOLONY_ZONE));
        assertTrue(data.USE_STARTAPP && data.USE_ADCOLONY);
        assertTrue(data.getString("menu").startsWith("Wallpapers|"));
        // An absent key gives the empty string, not null.
        assertEquals("", data.getString("absent"));
    }

    @Test
    public void adsRunOutsideReviewMode() throws Exception {
        Host.serve();
        Host.settings(Host.demoSettings());
        MainActivity main = MainActivityTest.start();
        // Starting MainActivity outside REVIEW initialises StartApp with its id and shows its
        // splash. It also puts a SMART_BANNER AdView with the first banner id into the banner
        // layout.
        assertEquals(Arrays.asList("init 'startapp-id'", "splash MainActivity"), Host.logs("StartApp"));
        assertTrue(main.<RelativeLayout>findViewById(R.id.banner).getChildAt(0) instanceof AdView);
        assertTrue(Host.logs("AdMob").contains("banner SMART_BANNER load 'admob-banner1-id'"));
        ServerWebviewAds ads = new ServerWebviewAds(main);
        // A banner call with an explicit size uses the second banner id.
        ads.banner(new FrameLayout(main), AdSize.MEDIUM_RECTANGLE);
        assertTrue(Host.logs("AdMob").contains("banner MEDIUM_RECTANGLE load 'admob-banner2-id'"));
        ads.interstitial();
        // Starting MainActivity showed no interstitial, so the single show logged here comes from
        // ads.interstitial().
        assertEquals(Collections.singletonList("interstitial show 'admob-interstitial-id'"),
                Host.logs("AdMob").stream().filter(log -> log.contains("show")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void withoutAdMobIdsTheBannerEmptiesAndStartAppAndAdColonyStandIn() {
        Host.settings("{\"new\":0,\"ads\":{\"startapp\":\"s\",\"adcolony\":\"a\",\"adcolony_zone\":\"z\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerWebviewAds ads = new ServerWebviewAds(activity);
        FrameLayout box = new FrameLayout(activity);
        ads.banner(box);
        assertEquals(0, box.getChildCount());
        ads.adcolony();
        // With no AdMob ids the banner box stays empty and the interstitial goes to StartApp.
        // adcolony() shows zone z, which the AdColony class logs only for a configured zone whose
        // request was filled.
        ads.interstitial();
        assertEquals(Collections.singletonList("show ad"), Host.logs("StartApp"));
        assertTrue(Host.logs("AdColony").contains("show 'z'"));
    }

    @Test
    public void reviewModeShowsNoAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerWebviewAds ads = new ServerWebviewAds(activity);
        FrameLayout box = new FrameLayout(activity);
        ads.banner(box);
        // Nothing is stored, so REVIEW is on and no call here adds a banner, logs an AdMob show or
        // writes any StartApp line.
        ads.startapp(null);
        ads.interstitial();
        new AdsDelayed(activity).show();
        assertEquals(0, box.getChildCount());
        assertTrue(Host.logs("AdMob").stream().noneMatch(log -> log.contains("show") || log.contains("banner")));
        assertTrue(Host.logs("StartApp").isEmpty());
    }

    @Test
    public void adsDelayedShowsOneInterstitialPerInterval() throws Exception {
        Host.settings(Host.demoSettings());
        AdsDelayed delayed = new AdsDelayed(app);
        delayed.show();
        delayed.restart();
        delayed.show();
        delayed.show();
        assertEquals(1, adMobLogs("interstitial show"));
        assertEquals(2, adMobLogs("interstitial load"));
        // Three show() calls and one restart() give one show and two loads. Backdating the stored
        // time by 31 s lets a new AdsDelayed show again, so the interval is at most 31 s.
        app.getSharedPreferences("adstimer", 0).edit().putLong("ads", System.currentTimeMillis() - 31000).commit();
        new AdsDelayed(app).show();
        assertEquals(2, adMobLogs("interstitial show"));
    }

    @Test
    public void analyticsSendsToBothTrackers() {
        SuperApplication application = (SuperApplication) app;
        application.sendScreen("Main");
        application.sendEvent("c", "a", "l");
        application.superEvent("c2", "a2", "l2");
        String pkg = app.getPackageName();
        // sendScreen and sendEvent hit the tracker UA-00000000-1, and superEvent hits the other.
        // Names get the package prefix, so screen Main becomes "<package>.Main" and category c
        // becomes "<package> - c". Two screenviews, one per tracker, come first.
        assertEquals(Arrays.asList(
                "UA-XXXXXXXX-X screen=" + pkg + " {type=screenview}",
                "UA-00000000-1 screen=" + pkg + " {type=screenview}",
                "UA-00000000-1 screen=" + pkg + ".Main {type=screenview}",
                "UA-00000000-1 screen=" + pkg + ".Main {type=event, category=" + pkg + " - c, action=a, label=l}",
                "UA-XXXXXXXX-X screen=" + pkg + " {type=event, category=" + pkg + " - c2, action=a2, label=l2}"), Host.logs("Analytics"));
    }
}
