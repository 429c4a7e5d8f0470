/*
 * Shows a subscription screen where the user picks one of three plans and buys it through Google
 * Play Billing, and keeps a "remove_ads" flag in the "get_data" preferences. onCreate loads an
 * interstitial ad unless the stored flag is set, then set_billing connects to billing and checks
 * for existing subscriptions. When there are none, it loads the three plan prices into the views
 * and into list_plans. Tapping a plan tile sets select_plan, which the subscribe button uses as an
 * index into list_plans. Completed purchases go through handlePurchase, which verifies the
 * signature, sets the flag and acknowledges the purchase, and the acknowledgement listener then
 * opens MainActivity.
 */
package com.solberex.androidapp.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solberex.androidapp.R;
import com.solberex.androidapp.Security;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ads_prim extends AppCompatActivity {
    /**
     * Shared editor for "get_data"; every write through it is followed by commit(), which stores
     * the change synchronously before moving on.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Stays null until the load callback in createInterstitialAd succeeds, so show_ad has to check
     * for null.
     */
    InterstitialAd interstitialAd;

    private BillingClient billingClient;
    /**
     * Filled only when the subscription query finds no active subscription, in the order monthly,
     * yearly, 6_month given by skuList, so indexes 0, 1 and 2 match the select_plan values.
     */
    private List<SkuDetails> list_plans = new ArrayList<>();
    /**
     * Index of the chosen plan, which is also the index into list_plans. It starts on the
     * yearly plan (1).
     */
    private int select_plan = 1;
    // 0-monthly
    // 1-yearly
    // 2-6month


    final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // Runs for any acknowledgement result, OK or not; FLAG_ACTIVITY_CLEAR_TOP removes
            // activities above an existing MainActivity in the task instead of stacking a new one.
            Intent intent = new Intent(ads_prim.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_prim);
        //set full screen activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same preferences file and keys that ads_review reads, so a flag written here changes
        // whether ads_review opens this screen.
        sharedPreferences = getSharedPreferences("get_data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Reads the flag stored by an earlier run, because set_billing below answers through
        // asynchronous callbacks that cannot update it before this check.
        if (!sharedPreferences.getBoolean("remove_ads", false))
            createInterstitialAd();


        set_billing();
        findViewById(R.id.sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If list_plans has fewer entries than the chosen index needs (prices not loaded
                // yet, or none loaded because a subscription already exists), get throws, and the
                // catch shows a toast and closes the screen; a null billingClient ends up in the
                // same catch.
                try {
                    if (select_plan == 0) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list_plans.get(0))
                                .build();
                        billingClient.launchBillingFlow(ads_prim.this, flowParams);
                    } else if (select_plan == 1) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list_plans.get(1))
                                .build();
                        billingClient.launchBillingFlow(ads_prim.this, flowParams);
                    } else {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list_plans.get(2))
                                .build();
                        billingClient.launchBillingFlow(ads_prim.this, flowParams);

                    }

                } catch (Exception e) {
                    Toast.makeText(ads_prim.this, "An unexpected error occurred", Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad appears only if it has already loaded; finish() is called right after,
                // whether or not an ad was shown.
                if (!sharedPreferences.getBoolean("remove_ads", false))
                    show_ad();
                finish();
            }
        });
        findViewById(R.id.month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chenge_select_def must run before select_plan is reassigned, because it reads
                // the old value to reset the tile that was highlighted before.
                chenge_select_def();
                select_plan = 0;
                chenge_select();
            }
        });
        findViewById(R.id.yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chenge_select_def();
                select_plan = 1;
                chenge_select();
            }
        });
        findViewById(R.id.six_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chenge_select_def();
                select_plan = 2;
                chenge_select();
            }
        });

    }


    /**
     * The "subscription" event carries the chosen plan index, and any other event name gets a
     * fixed click_ads value of 0.
     */
    public void logSentFriendRequestEvent(String event_name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        if (event_name.equals("subscription"))
            bundle.putInt("select_plan", select_plan);
        else
            bundle.putInt("click_ads", 0);
        mFirebaseAnalytics.logEvent(event_name, bundle);
    }


    private void createInterstitialAd() {
        Log.e("afdfdsvs", "load_ads");
        // Loading is asynchronous and only a successful load stores the ad; a failed load leaves
        // interstitialAd null, so no ad is shown on close.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void show_ad() {
        if (interstitialAd != null)
            interstitialAd.show(this);
    }

    /**
     * Returns the currently selected tile to its unselected look: normal weight, accent-coloured
     * text and the faded accent background; the else branch covers 2 and any other value.
     */
    private void chenge_select_def() {
        if (select_plan == 0) {
            ((TextView) findViewById(R.id.txt_plan_monthly)).setTypeface(Typeface.create(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.NORMAL));
            ((TextView) findViewById(R.id.txt_plan_monthly)).setTextColor(getResources().getColor(R.color.colorAccent));
            findViewById(R.id.lin_plan_monthly).setBackgroundColor(getResources().getColor(R.color.colorAccent_op));
        } else if (select_plan == 1) {
            ((TextView) findViewById(R.id.txt_plan_yearly)).setTypeface(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.NORMAL);
            ((TextView) findViewById(R.id.txt_plan_yearly)).setTextColor(getResources().getColor(R.color.colorAccent));
            findViewById(R.id.lin_plan_yearly).setBackgroundColor(getResources().getColor(R.color.colorAccent_op));
        } else {
            ((TextView) findViewById(R.id.txt_plan_six_month)).setTypeface(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.NORMAL);
            ((TextView) findViewById(R.id.txt_plan_six_month)).setTextColor(getResources().getColor(R.color.colorAccent));
            findViewById(R.id.lin_plan_six_month).setBackgroundColor(getResources().getColor(R.color.colorAccent_op));
        }

    }

    /**
     * Highlights the tile for the new select_plan with bold white text on the full accent
     * background, the reverse of chenge_select_def.
     */
    private void chenge_select() {
        if (select_plan == 0) {
            ((TextView) findViewById(R.id.txt_plan_monthly)).setTypeface(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.BOLD);
            ((TextView) findViewById(R.id.txt_plan_monthly)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.lin_plan_monthly).setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else if (select_plan == 1) {
            ((TextView) findViewById(R.id.txt_plan_yearly)).setTypeface(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.BOLD);
            ((TextView) findViewById(R.id.txt_plan_yearly)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.lin_plan_yearly).setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else {
            ((TextView) findViewById(R.id.txt_plan_six_month)).setTypeface(((TextView) findViewById(R.id.txt_plan_monthly)).getTypeface(), Typeface.BOLD);
            ((TextView) findViewById(R.id.txt_plan_six_month)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.lin_plan_six_month).setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

    }

    /**
     * Any exception during setup is swallowed, so billingClient can stay null and later calls that
     * use it land in their callers' catch blocks.
     */
    private void set_billing() {
        try {
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // Other results, such as a cancelled or failed purchase, are only logged and
                    // leave the remove_ads flag unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        Log.e("dsadsdsa", "onPurchasesUpdated = ok");
                        for (com.android.billingclient.api.Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }

                    } else {
                        // Handle any other error codes.
                        Log.e("dsadsdsa", "onPurchasesUpdated = no");
                    }
                }
            };
            // Pending purchases are enabled on the client; they still reach handlePurchase, but it
            // acts only on the PURCHASED state.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==
                            BillingClient.BillingResponseCode.OK) {

                        // Skips the purchase query once the activity is closing, so its callbacks
                        // do not write views or preferences for a finished screen.
                        if (isFinishing()) {
                            return;
                        }
                        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                // A null list is treated like a failed check, and ads stay
                                // enabled.
                                if (purchases == null) {
                                    editor.putBoolean("remove_ads", false);
                                    editor.commit();
                                } else if (purchases != null && purchases.size() == 0) {
                                    // no active subscription: load the plans and their prices
                                    try {
                                        // The order of these IDs sets the index mapping in
                                        // list_plans: monthly 0, yearly 1, 6_month 2.
                                        List<String> skuList = new ArrayList<>();
                                        skuList.add("monthly");
                                        skuList.add("yearly");
                                        skuList.add("6_month");

                                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                                        billingClient.querySkuDetailsAsync(params.build(),
                                                new SkuDetailsResponseListener() {
                                                    @Override
                                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                     List<SkuDetails> skuDetailsList) {
                                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                                                && skuDetailsList != null) {
                                                            // The outer loop walks skuList, so list_plans
                                                            // keeps the monthly, yearly, 6_month order whatever
                                                            // order the store replies in.
                                                            for (String product_id : skuList) {
                                                                for (SkuDetails skuDetails : skuDetailsList) {
                                                                    if (product_id.equals(skuDetails.getSku())) {

                                                                        // runOnUiThread keeps the price text writes on the
                                                                        // main thread, whichever thread the details callback
                                                                        // runs on.
                                                                        ads_prim.this.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if (skuDetails.getSku().equals("monthly")) {
                                                                                    ((TextView) findViewById(R.id.monthly_price)).setText(skuDetails.getPrice());
                                                                                } else if (skuDetails.getSku().equals("yearly")) {
                                                                                    ((TextView) findViewById(R.id.yearly_p)).setText(skuDetails.getPrice());
                                                                                } else if (skuDetails.getSku().equals("6_month")) {
                                                                                    ((TextView) findViewById(R.id.s_monthp)).setText(skuDetails.getPrice());
                                                                                }
                                                                            }
                                                                        });
                                                                        Log.e("dsadsdsa", "" + skuDetails);
                                                                        list_plans.add(skuDetails);
                                                                    }

                                                                }
                                                            }

                                                        }

                                                    }
                                                });

                                    } catch (Exception e) {
                                    }
                                    // This runs as soon as the details query is issued, before any
                                    // prices arrive, so the flag is cleared whether or not the
                                    // query later succeeds.
                                    editor.putBoolean("remove_ads", false);
                                    editor.commit();
                                    Log.e("dsadsdsa", "false remove");
                                } else {

                                    // have subs verify
                                    if (verifyValidSignature(purchases.get(0).getOriginalJson(), purchases.get(0).getSignature())) {
                                        // Only the first returned purchase is checked; the flag
                                        // becomes true only if its signature verifies against the
                                        // key in verifyValidSignature.
                                        editor.putBoolean("remove_ads", true);
                                        editor.commit();
                                        Log.e("dsadsdsa", "true remove");
                                    } else {
                                        editor.putBoolean("remove_ads", false);
                                        editor.commit();
                                        Log.e("dsadsdsa", "true remove but no vir");
                                    }
                                }
                            }
                        });

                    } else {
                        // If billing setup fails, the flag is cleared, so later screens show ads
                        // again.
                        editor.putBoolean("remove_ads", false);
                        editor.commit();
                        Log.e("dsadsdsa", "false remove");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only logged; there is no reconnect, so later billing calls
                    // use the disconnected client.
                    Log.e("dsadsdsa", "error");

                }
            });
        } catch (Exception e) {

        }

    }


    /**
     * Returns the result of Security.verifyPurchase for the given key, data and signature, or
     * false when it throws IOException.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        try {
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state; pending and other states are just logged.
     */
    private void handlePurchase(Purchase purchase) {
        try {

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.e("dsadsdsa", "PURCHASED");
                if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    logSentFriendRequestEvent("subscription");
                    editor.putBoolean("remove_ads", true);
                    editor.commit();
                    Log.e("dsadsdsa", "verifyValidSignature");
                } else {
                    Log.e("dsadsdsa", "no verifyValidSignature");
                    // A purchase that fails verification is neither flagged nor acknowledged, and
                    // no analytics event is logged for it.
                    return;
                }

                // Acknowledge purchase and grant the item to the user

                if (!purchase.isAcknowledged()) {
                    // Only unacknowledged purchases are acknowledged, so an already acknowledged
                    // purchase sets the flag but never triggers the listener that opens
                    // MainActivity.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

                }
            } else Log.e("dsadsdsa", "no PURCHASED");
        } catch (Exception e) {
            // Any exception here is only logged, and the flag keeps whatever value was last
            // written.
            Log.e("dsadsdsa", "no PURCHASED ex = " + e.getMessage());

        }
    }


}
