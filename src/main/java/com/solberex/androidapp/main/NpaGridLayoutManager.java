package com.solberex.androidapp.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid manager with predictive item animations turned off.
 */
public class NpaGridLayoutManager extends GridLayoutManager {
        /**
         * Creates a vertical GridLayoutManager
         *
         * @param context Current context, will be used to access resources.
         * @param spanCount The number of columns in the grid
         */
        public NpaGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * @param context Current context, will be used to access resources.
         * @param spanCount The number of columns or rows in the grid
         * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
         * @param reverseLayout When set to true, layouts from end to start.
         */
        public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * Constructor used when layout manager is set in XML by RecyclerView attribute
         * "layoutManager". Defaults to single column and vertical.
         *
         * @param context Current context, will be used to access resources.
         * @param attrs Layout attributes.
         * @param defStyleAttr Style attribute to load from.
         * @param defStyleRes Style resource ID to load from.
         */
        public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Returning false turns off predictive item animations, so RecyclerView runs no pre-layout
         * pass to animate items between old and new positions.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
