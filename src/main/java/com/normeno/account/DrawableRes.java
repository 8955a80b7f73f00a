package com.normeno.account;

/**
 * Drawable resources read by the sign-in hub.
 */
public final class DrawableRes {
    public static final int defaultAppLogo = R.drawable.defaultAppLogo;

    private DrawableRes() {
    }
}
