// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView), which no registry serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A plain view that takes a size and a unit; loadAd logs "banner <unit>" with tag "AdsStandIn".
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdsStandIn", "banner " + adUnitId);
    }
}
