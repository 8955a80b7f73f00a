/*
 * A no-argument callback: invoke reads the fragment's progress cover through a static accessor,
 * sets it to GONE so it also leaves the layout, and returns Unit as Function0 requires.
 */
package com.normeno.account.fragments;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Given to showFailure after a non-2xx reply. The progress cover is removed and
 * the user can retry.
 */
final class HideProgressOnError
extends Lambda
implements Function0 {
    final SetPasswordFragment2 fragment;

    HideProgressOnError(SetPasswordFragment2 setPasswordFragment2) {
        super(0);
        this.fragment = setPasswordFragment2;
    }

    @Override
    public Object invoke() {
        this.hideProgressBar();
        return Unit.INSTANCE;
    }

    public final void hideProgressBar() {
        View view = SetPasswordFragment2.access$getProgressBackgroundView$p(this.fragment);
        // A null field means the cover was never bound, and the helper throws
        // UninitializedPropertyAccessException instead of returning.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBackgroundView");
            view = null;
        }
        view.setVisibility(View.GONE);
    }
}
