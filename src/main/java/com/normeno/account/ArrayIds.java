/*
 * Holds array resource identifiers as plain integer constants.
 */
package com.normeno.account;

public final class ArrayIds {
    public static final int countries = 2130903042;
    public static final int sso_app_packages = 2130903048;
}
