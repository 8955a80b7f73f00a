package com.normeno.account;

/**
 * Theme attributes the account screens resolve.
 */
public final class AttrRes {
    public static final int backgroundColor = R.attr.backgroundColor;
    public static final int pinDefaultColor = R.attr.pinDefaultColor;
    public static final int pinErrorColor = R.attr.pinErrorColor;
    public static final int positiveColor = R.attr.positiveColor;

    private AttrRes() {
    }
}
