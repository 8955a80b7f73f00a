/*
 * Handles the reply to the change-password request that SetPasswordFragment2's next listener
 * enqueues. A failure with no reply shows a toast, then the failure state with
 * HideProgressOnFailure. A non-2xx reply shows the failure state with HideProgressOnError. A 2xx
 * reply stores HAS_PWD as true in a private preferences file, then shows success with the
 * fragment's onSuccess, a ResultFinisher that saves the user JSON and finishes the host with
 * RESULT_OK.
 */
package com.normeno.account.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import app.support.AccountUtils;

import com.normeno.account.StringIds;
import com.normeno.account.ui.NormenoSuccessView;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PasswordSetCallback
implements Callback<JsonObject> {
    final SetPasswordFragment2 fragment;

    PasswordSetCallback(SetPasswordFragment2 setPasswordFragment2) {
        this.fragment = setPasswordFragment2;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        AccountUtils.showToast(this.fragment.requireActivity(), this.fragment.getResources().getString(StringIds.requestFailed));
        NormenoSuccessView successView = SetPasswordFragment2.access$getNormenoSuccessView$p(this.fragment);
        if (successView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("normenoSuccessView");
            successView = null;
        }
        successView.showFailure(new HideProgressOnFailure(this.fragment));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        NormenoSuccessView successView = null;
        // isSuccessful holds only for status codes 200 to 299, so a 201 takes this branch and a
        // 400 or 500 takes the failure branch.
        if (response.isSuccessful()) {
            SharedPreferences sharedPreferences = this.fragment.requireActivity().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "requireActivity()\n      \u2026ME, Context.MODE_PRIVATE)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("HAS_PWD", true);
            // apply updates the in-memory preferences at once and writes to disk in the background
            // without reporting errors.
            editor.apply();
            NormenoSuccessView view = SetPasswordFragment2.access$getNormenoSuccessView$p(this.fragment);
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("normenoSuccessView");
            } else {
                successView = view;
            }
            successView.showSuccess(SetPasswordFragment2.access$getOnSuccess$p(this.fragment));
        } else {
            NormenoSuccessView view = SetPasswordFragment2.access$getNormenoSuccessView$p(this.fragment);
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("normenoSuccessView");
            } else {
                successView = view;
            }
            successView.showFailure(new HideProgressOnError(this.fragment));
        }
    }
}
