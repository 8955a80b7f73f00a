/*
 * Exposes one fixed request code and one result key through a single shared instance, so callers
 * use the same pair.
 */
package com.normeno.account;

public final class ActivityResultKeys {
    private static final int REQUEST_CODE = 640;
    private static final String RESULT_KEY = "result";
    public static final ActivityResultKeys INSTANCE = new ActivityResultKeys();

    private ActivityResultKeys() {

    }

    public final int getRequestCode() {
        return REQUEST_CODE;
    }

    public final String getResultKey() {
        return RESULT_KEY;
    }
}
