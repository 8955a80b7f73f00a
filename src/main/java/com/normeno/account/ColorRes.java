package com.normeno.account;

/**
 * Colour resources read by the sign-in hub.
 */
public final class ColorRes {
    public static final int containerColor = R.color.containerColor;

    private ColorRes() {
    }
}
