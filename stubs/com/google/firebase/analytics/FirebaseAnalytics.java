// Stand-in for the Firebase Analytics SDK (com.google.firebase.analytics.FirebaseAnalytics), which no registry serves.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Drops every event, unlike Firebase.
     */
    public void logEvent(String name, Bundle params) {
    }
}
