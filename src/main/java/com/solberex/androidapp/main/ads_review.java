/*
 * Counts calls in the "get_data" preferences and opens the ads_prim subscription screen on some
 * calls while the remove_ads flag is not set.
 */
package com.solberex.androidapp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ads_review {

    public ads_review(Activity activity) {
        if (activity == null)
            return;

        SharedPreferences sharedPreferences = activity.getSharedPreferences("get_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // open the premium screen on every fifth call unless ads are removed
        int count_review_app = sharedPreferences.getInt("count_get_ads", 0);
        // The count is read before it is incremented: calls one to five see 0 to 4, and the sixth
        // call sees 5 and opens the screen, then the eleventh, and so on.
        if (!sharedPreferences.getBoolean("remove_ads", false))
            if (count_review_app % 5 == 0 && count_review_app > 0) {
                Intent intent = new Intent(activity, ads_prim.class);
                activity.startActivity(intent);
            }

        // The counter grows on every call with a non-null activity, even when ads are removed or
        // no screen was opened.
        editor.putInt("count_get_ads", (count_review_app + 1));
        editor.commit();

    }
}
