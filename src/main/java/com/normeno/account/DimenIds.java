/*
 * Holds dimension resource identifiers as plain integer constants, one per named dimension.
 */
package com.normeno.account;

public final class DimenIds {
    public static final int flagTextSize = 2131165899;
    public static final int dimenB = 2131165909;
    public static final int dimenC = 2131165926;
    public static final int dimenD = 2131165929;
}
