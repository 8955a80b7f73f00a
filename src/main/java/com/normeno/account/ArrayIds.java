package com.normeno.account;

public final class ArrayIds {
    public static final int arrayA = 2130903042;
    public static final int arrayB = 2130903048;
}
