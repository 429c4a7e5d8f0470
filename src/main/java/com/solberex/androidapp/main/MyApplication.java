/*
 * Application class that enables multidex, initializes Fresco and creates the AppOpenManager,
 * starting its first ad load. showInter shows the stored interstitial only when at least 30
 * seconds have passed since lastTimeShowInter.
 */
package com.solberex.androidapp.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MyApplication extends Application {
    String TAG = "my_" + getClass().getSimpleName();
    InterstitialAd interstitial;
    AppOpenManager appOpenManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, so classes in secondary dex files are loadable before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // AppOpenManager reads the "remove_ads" key from this private "get_data" preferences file.
        appOpenManager = new AppOpenManager(this, getSharedPreferences("get_data", MODE_PRIVATE));
        appOpenManager.fetchAd();
    }

    boolean flag = false;
    long currentTime = 0;
    long lastTimeShowInter = 0;
    /**
     * 30 × 1000 = 30,000 ms.
     */
    private static final long TIME_INTER =  30*1000L;

    public void loadInter() {

    }

    public void showInter(final Activity activity) {
        currentTime = System.currentTimeMillis();
        // Example: lastTimeShowInter 10,000 and now 25,000 gives 15,000 < 30,000, so nothing is
        // shown.
        if (currentTime - lastTimeShowInter < TIME_INTER){
            return;
        }
        Log.d(TAG, "showInter: " + currentTime + " - " + lastTimeShowInter);
        if (interstitial != null) {
            interstitial.show(activity);
            flag = false;
        }
    }
}
