package com.normeno.account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.ui.ThemedBottomSheet;

import com.normeno.account.AuthManager;
import com.normeno.account.R;

/**
 * Asks the user to confirm the phone number before an OTP is sent to it. It posts a fragment
 * result to the parent FragmentManager under REQUEST_KEY, with BUNDLE_KEY set to NEXT (send the
 * OTP) or CHANGE (edit the number), and then dismisses.
 */
public final class ConfirmBottomSheetFragment extends ThemedBottomSheet {
    public static final Companion Companion = new Companion();
    private static final String TAG = "ConfirmBottomSheetFragment";
    private static final String REQUEST_KEY = TAG + "_request_key";
    private static final String BUNDLE_KEY = TAG + "_bundle_key";
    private static final String NEXT = "next";
    private static final String CHANGE = "change";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.confirm_bottom_sheet, container, false);
        TextView phoneView = root.findViewById(R.id.confirm_phone_number);
        phoneView.setText(requireArguments().getString(PHONE_NUMBER, ""));
        root.findViewById(R.id.confirm_next).setOnClickListener(view -> postResult(NEXT));
        root.findViewById(R.id.confirm_change).setOnClickListener(view -> postResult(CHANGE));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_confirm_number_view", "action", "user_is_seeing_the_bottom_sheet");
    }

    private void postResult(String choice) {
        if (getContext() == null || !isAdded()) return;
        AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_confirm_number_choice", "action", choice);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY, choice);
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
        dismiss();
    }

    @Keep
    public static final class Companion {
        private Companion() {
        }

        public ConfirmBottomSheetFragment getInstance(String phoneNumber) {
            ConfirmBottomSheetFragment fragment = new ConfirmBottomSheetFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PHONE_NUMBER, phoneNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        public String getTAG() {
            return TAG;
        }

        public String getREQUEST_KEY() {
            return REQUEST_KEY;
        }

        public String getBUNDLE_KEY() {
            return BUNDLE_KEY;
        }

        public String getNEXT() {
            return NEXT;
        }

        public String getCHANGE() {
            return CHANGE;
        }
    }
}
