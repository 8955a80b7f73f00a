/*
 * A linear layout manager that reports no support for predictive item animations, so RecyclerView
 * skips the pre-layout pass used to animate items appearing and disappearing. The constructors
 * just pass their arguments to LinearLayoutManager.
 */
package com.normeno.rc.newsic.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NPALinearLayoutManager extends LinearLayoutManager {
    public NPALinearLayoutManager(Context context) {
        super(context);
    }

    public NPALinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NPALinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
