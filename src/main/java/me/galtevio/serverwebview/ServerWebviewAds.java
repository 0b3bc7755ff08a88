/*
 * Shows AdMob banners and interstitials, with StartApp and AdColony as fallbacks, using ad IDs
 * read once through ServerWebviewData when the object is built. The constructor preloads an AdMob
 * interstitial, and interstitial() shows it or a fallback and then requests the next one. While
 * the review flag is set, banners, interstitials and the StartApp splash are skipped. adcolony()
 * and startapp() cast the context to Activity, so the object must be built with an Activity for
 * those calls.
 */
package me.galtevio.serverwebview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class ServerWebviewAds {
    ServerWebviewData sd;
    Context c;
    InterstitialAd i;
    AdColonyInterstitial adc;

    public ServerWebviewAds(Context c) {
        this.c = c;
        sd = new ServerWebviewData(c);
        if(!sd.REVIEW) {
            i = new InterstitialAd(c);
            i.setAdUnitId(sd.ADMOB_INT);
            i.loadAd(req());
        }
    }

    public void adcolony() {
        if(sd.USE_ADCOLONY) {
            // Runs whether or not the review flag is set. adc stays null until a request is
            // filled, which is why interstitial() checks it before showing.
            AdColony.configure((Activity) c, sd.ADCOLONY, sd.ADCOLONY_ZONE);
            AdColony.requestInterstitial(sd.ADCOLONY_ZONE, new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    adc = adColonyInterstitial;
                }
            });
        }
    }

    public void startapp(Bundle savedInstanceState) {
        if (!sd.REVIEW && sd.USE_STARTAPP) {
            StartAppSDK.init((Activity) c, sd.STARTAPP);
            StartAppAd.showSplash((Activity) c, savedInstanceState);
        }
    }

    public void banner(final ViewGroup container, AdSize size) {
        if(!sd.REVIEW) {
            final AdView adView = new AdView(c);
            adView.setAdSize(size);
            // A medium rectangle uses the second banner unit; every other size, including the
            // smart banner, uses the first.
            adView.setAdUnitId(size==AdSize.MEDIUM_RECTANGLE?sd.ADMOB_BAN2:sd.ADMOB_BAN1);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // On a failed load the whole container is emptied, including any other views
                    // it holds, so no empty ad slot stays visible.
                    container.removeAllViews();
                }
            });
            container.addView(adView);
            adView.loadAd(req());
        }
    }
    public void banner(ViewGroup container) {
        if(!sd.REVIEW) banner(container, AdSize.SMART_BANNER);
    }

    public void interstitial() {
        if(!sd.REVIEW) {
            // i is non-null here because both this branch and the constructor depend on the same
            // review flag, which never changes after construction.
            if(i.isLoaded()) i.show();
            else {
                // When both fallbacks are enabled, both may show on the same call.
                if(sd.USE_STARTAPP) StartAppAd.showAd(c);
                if(sd.USE_ADCOLONY) if (adc != null && !adc.isExpired()) adc.show();
            }
            // A new request is made on every call, whether or not an ad was shown.
            i.loadAd(req());
        }
    }

    AdRequest req() {
        return new AdRequest.Builder().build();
    }
}
