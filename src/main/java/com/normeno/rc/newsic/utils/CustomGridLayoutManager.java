package com.normeno.rc.newsic.utils;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean canScroll;

    protected CustomGridLayoutManager() {
        super(null, 0);
    }

    @Override
    public boolean H() {
        // Both overrides return true only when canScroll is set and the parent also allows it.
        return canScroll && super.H();
    }

    @Override
    public boolean I() {
        return canScroll && super.I();
    }
}
