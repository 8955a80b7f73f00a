package com.normeno.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * This app's share of its signed-in account with the sibling apps: content://<package>/sharedpref.
 * AccountUtils.saveAccountToProvider inserts the account (SSO token, phone number, names, ...);
 * a sibling app's sign-in hub queries it and offers "continue as" that account. The row lives in
 * the account kit's preferences file, so AuthManager.logout removes it too. A query gives one row
 * while an account is stored, none otherwise.
 */
public class SharedPrefProvider extends ContentProvider {
    private static final String PREFS = "ACCKIT_LIBRARY_040147";
    private static final String KEY_PREFIX = "sharedpref_";
    private static final String[] COLUMNS = {"SSO_TOKEN", "PHONE_NUMBER", "USER_NAME", "APP_NAME", "USER_ID",
            "USER_IMAGE", "USER_EMAIL", "USER_GENDER", "HAS_PWD"};

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences prefs = prefs();
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (prefs.getString(KEY_PREFIX + "SSO_TOKEN", null) == null) return cursor;
        cursor.addRow(new Object[]{
                prefs.getString(KEY_PREFIX + "SSO_TOKEN", null),
                prefs.getString(KEY_PREFIX + "PHONE_NUMBER", null),
                prefs.getString(KEY_PREFIX + "USER_NAME", null),
                prefs.getString(KEY_PREFIX + "APP_NAME", null),
                prefs.getInt(KEY_PREFIX + "USER_ID", 0),
                prefs.getString(KEY_PREFIX + "USER_IMAGE", null),
                prefs.getString(KEY_PREFIX + "USER_EMAIL", null),
                prefs.getInt(KEY_PREFIX + "USER_GENDER", -1),
                prefs.getBoolean(KEY_PREFIX + "HAS_PWD", false) ? 1 : 0});
        return cursor;
    }

    /**
     * Replaces the stored account with the given one.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(KEY_PREFIX + "SSO_TOKEN", values.getAsString("SSO_TOKEN"));
        editor.putString(KEY_PREFIX + "PHONE_NUMBER", values.getAsString("PHONE_NUMBER"));
        editor.putString(KEY_PREFIX + "USER_NAME", values.getAsString("USER_NAME"));
        editor.putString(KEY_PREFIX + "APP_NAME", values.getAsString("APP_NAME"));
        Integer userId = values.getAsInteger("USER_ID");
        editor.putInt(KEY_PREFIX + "USER_ID", userId == null ? 0 : userId);
        editor.putString(KEY_PREFIX + "USER_IMAGE", values.getAsString("USER_IMAGE"));
        editor.putString(KEY_PREFIX + "USER_EMAIL", values.getAsString("USER_EMAIL"));
        Integer gender = values.getAsInteger("USER_GENDER");
        editor.putInt(KEY_PREFIX + "USER_GENDER", gender == null ? -1 : gender);
        Boolean hasPassword = values.getAsBoolean("HAS_PWD");
        editor.putBoolean(KEY_PREFIX + "HAS_PWD", hasPassword != null && hasPassword);
        editor.apply();
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
