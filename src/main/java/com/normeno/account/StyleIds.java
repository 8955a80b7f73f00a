package com.normeno.account;

public final class StyleIds {
    public static final int styleA = 2131951616;
    public static final int styleB = 2131951621;
    public static final int styleC = 2131952004;
}
