/*
 * Tab layout that stretches its tabs to fill the screen width. Before each measure pass it gives
 * every tab view in the first child (the tab strip) a minimum width equal to the screen width
 * divided by the tab count, then measures normally.
 */
package com.solberex.androidapp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        int childCount = slidingTabStrip.getChildCount();
        // Skipped when there are no tabs, which also avoids dividing by zero.
        if (childCount != 0) {
            // Example: a 1080 px wide display with 3 tabs gives each tab at least 360 px.
            int selectedTabMinWidth = getContext().getResources().getDisplayMetrics().widthPixels / childCount;
            for (int i = 0; i < childCount; i++) {
                View child = slidingTabStrip.getChildAt(i);
                child.setMinimumWidth(selectedTabMinWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
