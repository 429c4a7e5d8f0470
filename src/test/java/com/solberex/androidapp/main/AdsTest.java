package com.solberex.androidapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solberex.androidapp.frag_status.StatusTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.solberex.androidapp.R;
import com.solberex.androidapp.busnis.bussnis_gb;
import com.solberex.androidapp.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String APP_OPEN_AD = "show ca-app-pub-0000000000000000/0000000000";
    private static final String CLOSE_AD = "show ca-app-pub-0000000000000000/0000000003";
    private static final String BANNER = "banner ca-app-pub-0000000000000000/0000000001";
    private SharedPreferences prefs;

    @Before
    public void set_up() throws Exception {
        Device.set_up();
        ShadowLog.reset();
        Field showing = AppOpenManager.class.getDeclaredField("isShowingAd");
        showing.setAccessible(true);
        showing.setBoolean(null, false);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("get_data", 0);
    }

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("AdsStandIn").stream().filter(l -> l.msg.equals(message)).count();
    }

    private MainActivity start_main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private ads_prim start_prim() {
        ads_prim activity = Robolectric.buildActivity(ads_prim.class).setup().get();
        idle();
        return activity;
    }

    /** ads_review opens the subscription screen when the count reaches a multiple of five (not at 0), never with ads removed. */
    @Test
    public void every_fifth_start_opens_subscription_unless_ads_removed() {
        int[] counts = {0, 4, 5, 10};
        boolean[] removed = {false, false, false, true};
        boolean[] opens = {false, false, true, false};
        for (int i = 0; i < counts.length; i++) {
            prefs.edit().putInt("count_get_ads", counts[i]).putBoolean("remove_ads", removed[i]).commit();
            Intent next = shadowOf(start_main()).getNextStartedActivity();
            String what = "count " + counts[i] + " remove_ads " + removed[i];
            assertEquals(what, opens[i], next != null && ads_prim.class.getName().equals(next.getComponent().getClassName()));
            assertEquals(what, counts[i] + 1, prefs.getInt("count_get_ads", 0));
        }
    }

    @Test
    public void toolbar_menu_opens_subscription_screen() {
        MainActivity activity = start_main();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Toolbar toolbar = activity.findViewById(R.id.toolbarmainac);
        // The toolbar's own menu item, dispatched to the activity as a tap would be.
        toolbar.getMenu().performIdentifierAction(R.id.remove_ads, 0);
        idle();
        assertEquals(ads_prim.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertPlan(ads_prim activity, int text, int lin, boolean chosen) {
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        int white = ContextCompat.getColor(activity, R.color.white);
        int accent_op = ContextCompat.getColor(activity, R.color.colorAccent_op);
        String name = activity.getResources().getResourceEntryName(text);
        assertEquals(name, chosen ? white : accent, ((TextView) activity.findViewById(text)).getCurrentTextColor());
        assertEquals(name, chosen ? accent : accent_op, ((ColorDrawable) activity.findViewById(lin).getBackground()).getColor());
    }

    @Test
    public void billing_answer_clears_remove_ads_and_plans_restyle_in_order() {
        prefs.edit().putBoolean("remove_ads", true).commit();
        ads_prim activity = start_prim();
        assertFalse(prefs.getBoolean("remove_ads", true));

        int[] taps = {R.id.month, R.id.yearly, R.id.six_month};
        int[] texts = {R.id.txt_plan_monthly, R.id.txt_plan_yearly, R.id.txt_plan_six_month};
        int[] lins = {R.id.lin_plan_monthly, R.id.lin_plan_yearly, R.id.lin_plan_six_month};
        for (int tap = 0; tap < taps.length; tap++) {
            activity.findViewById(taps[tap]).performClick();
            for (int plan = 0; plan < texts.length; plan++) {
                assertPlan(activity, texts[plan], lins[plan], plan == tap);
            }
        }
    }

    @Test
    public void subscribe_without_plans_says_error_and_closes() {
        ads_prim activity = start_prim();
        activity.findViewById(R.id.sub).performClick();
        idle();
        assertEquals("An unexpected error occurred", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void close_shows_prepared_interstitial_unless_ads_removed() {
        ads_prim activity = start_prim();
        activity.findViewById(R.id.img_close).performClick();
        assertEquals(1, logged(CLOSE_AD));
        assertTrue(activity.isFinishing());

        ShadowLog.reset();
        activity = start_prim();
        prefs.edit().putBoolean("remove_ads", true).commit();
        activity.findViewById(R.id.img_close).performClick();
        assertEquals(0, logged(CLOSE_AD));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activity_start_shows_interstitial_unless_ads_removed() {
        start_main();
        assertTrue(logged(APP_OPEN_AD) >= 1);

        prefs.edit().putBoolean("remove_ads", true).commit();
        ShadowLog.reset();
        start_main();
        assertEquals(0, logged(APP_OPEN_AD));
    }

    private FrameLayout start_business() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bussnis_gb.class)
                .putExtra("type", "bs").putExtra("title", "WhatsApp Business");
        bussnis_gb activity = Robolectric.buildActivity(bussnis_gb.class, intent).setup().get();
        idle();
        return activity.findViewById(R.id.ad_view_container);
    }

    @Test
    public void business_screen_shows_banner_unless_ads_removed() {
        FrameLayout container = start_business();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(1, logged(BANNER));

        prefs.edit().putBoolean("remove_ads", true).commit();
        ShadowLog.reset();
        assertEquals(0, start_business().getChildCount());
        assertEquals(0, logged(BANNER));
    }
}
