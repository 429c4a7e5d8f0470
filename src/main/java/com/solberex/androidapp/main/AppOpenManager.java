/*
 * Loads one interstitial ad and shows it whenever the app process comes to the foreground or an
 * activity starts, unless the "remove_ads" preference is true. The constructor subscribes the same
 * object to activity callbacks, which track currentActivity, and to process lifecycle events,
 * which call onStart. fetchAd fills interstitialAd, and showAdIfAvailable displays it on the
 * tracked activity. The full-screen callback set on each loaded ad clears interstitialAd and
 * isShowingAd on dismissal and decides from skipCount whether to load again.
 */
package com.solberex.androidapp.main;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

public class AppOpenManager implements
        LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance; true from the SDK's "showed" callback until
     * dismissal, and while true showAdIfAvailable does nothing.
     */
    private static boolean isShowingAd = false;
    /**
     * Holds at most one loaded ad; null means none is ready and lets fetchAd start a new load.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set on every start and resume and cleared on any destroy, so showAdIfAvailable only has a
     * target after a start or resume.
     */
    private Activity currentActivity;
    private final MyApplication myApplication;
    private SharedPreferences sharedPreferences;

    /**
     * Registration happens here, so callbacks begin as soon as MyApplication.onCreate builds the
     * object.
     */
    public AppOpenManager(MyApplication myApplication, SharedPreferences sharedPreferences) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        this.sharedPreferences = sharedPreferences;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    int skipCount = 0;
    private long loadTime = 0;

    public void fetchAd() {
        // An ad that is loaded but not yet shown is kept rather than replaced by a new request.
        if (interstitialAd != null) {
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(myApplication, "ca-app-pub-0000000000000000/0000000000", request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                        Log.e("dsadsdsa", "loaded");
                        interstitialAd = mInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // An interstitial is shown only once, so the reference is dropped
                                // and showAdIfAvailable stops until another load completes.
                                interstitialAd = null;
                                isShowingAd = false;
                                // A reload happens only when skipCount is 0 or below, after which
                                // it is set to 3; otherwise it is just decremented. Starting from
                                // 0, the first dismissal reloads and sets 3, and the next
                                // dismissal leaves 2.
                                if (skipCount <= 0) {
                                    fetchAd();
                                    skipCount = 3;
                                } else {
                                    skipCount--;
                                    Log.e("dsadsdsa", "a= " + skipCount);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                isShowingAd = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                });
    }

    public boolean isAdAvailable() {
        return wasLoadTimeLessThanNHoursAgo(4);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A missing key reads as false, so ads are shown unless "remove_ads" was stored as true.
        if (sharedPreferences.getBoolean("remove_ads", false) == false) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (sharedPreferences.getBoolean("remove_ads", false) == false) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && interstitialAd != null) {
            // Without an activity nothing is shown, and the loaded ad is kept for a later call.
            if (currentActivity == null) {
                return;
            }
            interstitialAd.show(currentActivity);
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Elapsed milliseconds since loadTime, compared with numHours * 3,600,000; for 4 hours the
        // limit is 14,400,000 ms.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
