/*
 * Holds style and theme resource identifiers as plain integer constants.
 */
package com.normeno.account;

public final class StyleIds {
    public static final int bottomSheetStyle = 2131951616;
    public static final int dialogTheme = 2131951621;
    public static final int themeDefault = 2131952004;
}
