package com.normeno.account;

/**
 * String resources read by the sign-in hub.
 */
public final class StringRes {
    public static final int apiKey = R.string.apiKey;

    private StringRes() {
    }
}
