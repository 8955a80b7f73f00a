package com.normeno.account;

public final class AttrIds {
    public static final int attrA = 2130772033;
    public static final int attrB = 2130772034;
    public static final int attrC = 2130772038;
    public static final int attrD = 2130772039;
}
