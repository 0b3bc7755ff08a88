// Stand-in for AdMob's banner view (not served here): no network, an empty view that logs what the
// app gives it, measured to its ad size. As with the real SDK, a load without an ad unit id fails (invalid request, code 1).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize size;
    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context c) {
        super(c);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = size.width < 0 ? MeasureSpec.getSize(widthSpec) : resolveSize((int) (size.width * dp), widthSpec);
        setMeasuredDimension(width, resolveSize((int) (size.height * dp), heightSpec));
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner " + size + " load '" + adUnitId + "'");
        if (adUnitId.isEmpty() && listener != null) listener.onAdFailedToLoad(1);
    }
}
