/*
 * Offers two choices in a bottom sheet, password or contact us, and reports the tap to the parent
 * fragment manager as a fragment result. onCreateView gets the view from view binding,
 * onViewCreated attaches the option listeners, and onDestroyView clears the binding. Each choice
 * logs an event, puts PASSWORD or LET_US_KNOW under BUNDLE_KEY, sends the Bundle under REQUEST_KEY
 * and dismisses the sheet.
 */
package com.normeno.account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import app.ui.ThemedBottomSheet;

import com.normeno.account.AuthManager;

import databinding.SignInOptionsBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInOptionsBottomSheet
extends ThemedBottomSheet {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SignInOptionsBottomSheet";
    /**
     * Derived from TAG, giving "SignInOptionsBottomSheet_request_key" and
     * "SignInOptionsBottomSheet_bundle_key"; a listener must register under the same request key.
     */
    private static final String REQUEST_KEY = TAG + "_request_key";
    private static final String BUNDLE_KEY = TAG + "_bundle_key";
    private static final String PASSWORD = "password";
    private static final String LET_US_KNOW = "let_us_know";
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid between the two.
     */
    private SignInOptionsBinding binding;

    /**
     * checkNotNull throws if this is called outside that window, for example from code running
     * after onDestroyView.
     */
    public final SignInOptionsBinding getBinding() {
        SignInOptionsBinding signInOptionsBinding = this.binding;
        Intrinsics.checkNotNull(signInOptionsBinding);
        return signInOptionsBinding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = SignInOptionsBinding.inflate(layoutInflater, viewGroup, false);
        this.getBinding().getRoot().setOnClickListener(view -> ignoreClick(view));
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view tree, which the fragment itself can
        // outlive.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        AuthManager.getInstance(this.requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_other_options_bottomsheet_view", "action", "user_is_seeing_the_bottom_sheet");
        // The listeners go on in onViewCreated, after onCreateView has set the binding; the view
        // event above is logged each time a view is created.
        this.getBinding().passwordOption.setOnClickListener(view2 -> SignInOptionsBottomSheet.onPasswordClick(this, view2));
        this.getBinding().contactUsOption.setOnClickListener(view2 -> SignInOptionsBottomSheet.onContactUsClick(this, view2));
    }

    public static final String access$getBUNDLE_KEY$cp() {
        return BUNDLE_KEY;
    }

    public static final String access$getLET_US_KNOW$cp() {
        return LET_US_KNOW;
    }

    public static final String access$getPASSWORD$cp() {
        return PASSWORD;
    }

    public static final String access$getREQUEST_KEY$cp() {
        return REQUEST_KEY;
    }

    public static final String access$getTAG$cp() {
        return TAG;
    }

    /**
     * Sends BUNDLE_KEY mapped to PASSWORD, so a listener calling getString(BUNDLE_KEY) on the
     * result gets "password".
     */
    private static final void onPasswordClick(SignInOptionsBottomSheet signInOptionsBottomSheet, View view) {
        Intrinsics.checkNotNullParameter(signInOptionsBottomSheet, "this$0");
        AuthManager.getInstance(signInOptionsBottomSheet.requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_other_options_bottomsheet_choose_password", "action", "user_taps_password");
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY, PASSWORD);
        // The result is set before dismiss and goes to the listener registered on the parent
        // manager for REQUEST_KEY.
        signInOptionsBottomSheet.getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
        signInOptionsBottomSheet.dismiss();
    }

    private static final void onContactUsClick(SignInOptionsBottomSheet signInOptionsBottomSheet, View view) {
        Intrinsics.checkNotNullParameter(signInOptionsBottomSheet, "this$0");
        // requireContext and getParentFragmentManager throw IllegalStateException when the sheet
        // is not attached, so this check makes a tap in that state do nothing.
        if (signInOptionsBottomSheet.getContext() != null && signInOptionsBottomSheet.isAdded()) {
            try {
                AuthManager.getInstance(signInOptionsBottomSheet.requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_other_options_bottomsheet_choose_contact_us", "action", "user_taps_contact_us");
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY, LET_US_KNOW);
                signInOptionsBottomSheet.getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
                signInOptionsBottomSheet.dismiss();
            }
            catch (IllegalStateException illegalStateException) {
                // Any exception is printed and dropped, and steps before the failing one, such as
                // the logged event, have already taken effect.
                illegalStateException.printStackTrace();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    // Consumes clicks on the root so they don't reach views underneath.
    private static final void ignoreClick(View view) {
    }

    @Keep
    public static final class Companion {
        private Companion() {
        }

        public final String getTAG() {
            return SignInOptionsBottomSheet.access$getTAG$cp();
        }

        public final String getREQUEST_KEY() {
            return SignInOptionsBottomSheet.access$getREQUEST_KEY$cp();
        }

        public final String getBUNDLE_KEY() {
            return SignInOptionsBottomSheet.access$getBUNDLE_KEY$cp();
        }

        public final String getPASSWORD() {
            return SignInOptionsBottomSheet.access$getPASSWORD$cp();
        }

        public final String getLET_US_KNOW() {
            return SignInOptionsBottomSheet.access$getLET_US_KNOW$cp();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
