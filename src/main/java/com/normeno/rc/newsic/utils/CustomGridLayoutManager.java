/*
 * A single-span grid layout manager that allows scrolling in a direction only when the canScroll
 * flag and the base manager's own answer are both true.
 */
package com.normeno.rc.newsic.utils;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean canScroll = true;

    protected CustomGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }
}
