/*
 * Starts MainActivity once under Robolectric from a plain main method and prints the visible text
 * of its window, and of a showing dialog, so the first screen can be looked at without a device.
 * main runs the nested Screen class through JUnitCore so that the Robolectric runner supplies the
 * Android environment. show prepares the device, builds the activity through setup, lets queued
 * and background work run for about two seconds, then walks the view trees depth-first.
 */
package com.solberex.androidapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberex.androidapp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a device would, under Robolectric, and prints what the first screen shows.
 * The sticker addresses come from the system properties stickers.pages and stickers.counter.
 */
public class Start {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Screen.class);
        // Only failures are reported, as full stack traces on stderr; the exit code is 0 when
        // every test passed and 1 otherwise.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws InterruptedException {
            Device.set_up();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Give the first sticker page time to arrive.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // Only the most recent dialog is looked at, so an earlier dialog that is still showing
            // is not printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }

        /**
         * The walk stops at any view that is not VISIBLE, so children of an INVISIBLE or GONE
         * group are skipped even when they are visible themselves; a TextView with empty text
         * prints no line.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
