package com.normeno.account;

/**
 * Colour resources of the account screens.
 */
public final class ColorIds {
    public static final int accent = R.color.accent;
    public static final int betaSystemBar = R.color.betaSystemBar;
    public static final int betaWindow = R.color.betaWindow;
    public static final int defaultSystemBar = R.color.defaultSystemBar;
    public static final int error = R.color.error;
    public static final int legacyStatusBar = R.color.legacyStatusBar;
    public static final int logged_in_color = R.color.logged_in_color;
    public static final int maskOverlay = R.color.maskOverlay;
    public static final int mediumColor = R.color.mediumColor;
    public static final int negativeColor = R.color.negativeColor;
    public static final int phoneNumberHighlight = R.color.phoneNumberHighlight;
    public static final int pinDefault = R.color.pinDefault;
    public static final int pinError = R.color.pinError;
    public static final int snackbarAction = R.color.snackbarAction;
    public static final int snackbarColor = R.color.snackbarColor;
    public static final int snackbar_background = R.color.snackbar_background;
    public static final int success = R.color.success;
    public static final int warning = R.color.warning;

    private ColorIds() {
    }
}
