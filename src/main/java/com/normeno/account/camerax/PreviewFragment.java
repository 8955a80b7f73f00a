/*
 * Shows the photo just captured, taken from the hosting activity, with accept and retry buttons.
 * View binding is created in onCreateView and dropped in onDestroyView, so getBinding works only
 * while the view exists. onViewCreated logs an analytics event, shows the bitmap, styles the
 * accept button and wires both buttons. Accept posts an empty fragment result under REQUEST_KEY
 * and pops two back-stack entries. Retry pops one, returning to the screen below.
 */
package com.normeno.account.camerax;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.normeno.account.AuthManager;
import com.normeno.account.ColorIds;
import com.normeno.account.DrawableIds;
import com.normeno.account.EditProfileActivity;
import com.normeno.account.UpdateProfileActivity;

import ui.SnackbarUtils;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import wc.PreviewBinding;

public final class PreviewFragment extends Fragment {

    @Keep
    public static final class Companion {

        public final String getREQUEST_KEY() {
            return PreviewFragment.getREQUEST_KEY();
        }

        public final String getTAG() {
            return PreviewFragment.getTAG();
        }

        public final PreviewFragment getInstance() {
            return new PreviewFragment();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        companion = new Companion(null);
        TAG = "PreviewFragment";
        // A listener must register for this exact string to learn that the photo was accepted.
        REQUEST_KEY = "PreviewFragment" + "_REQUEST_KEY";
    }

    public static final String getREQUEST_KEY() {
        return PreviewFragment.REQUEST_KEY;
    }

    public static final String getTAG() {
        return PreviewFragment.TAG;
    }

    /**
     * checkNotNull throws if this is called before onCreateView or after onDestroyView.
     */
    private final PreviewBinding getBinding() {
        PreviewBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * The bitmap field differs between the two host activity types. Any other host leaves
     * capturedBitmap null, and setImageBitmap(null) then shows no image.
     */
    private final void loadPreviewBitmap() {
        if (getActivity() != null) {
            if (getActivity() instanceof EditProfileActivity) {
                capturedBitmap = ((EditProfileActivity) requireActivity()).profileBitmap;
            } else if (getActivity() instanceof UpdateProfileActivity) {
                capturedBitmap = ((UpdateProfileActivity) requireActivity()).capturedBitmap;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = PreviewBinding.inflate(inflater, container, false);
        // The empty listener makes the root clickable, so taps on blank areas are consumed instead
        // of reaching views underneath.
        getBinding().getRoot().setOnClickListener(view -> ignoreClick(view));
        View view = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding releases the view hierarchy while the fragment itself may stay on
        // the back stack.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        View view = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        // The snackbar colour is applied again on every resume, so it holds after returning to
        // this screen.
        SnackbarUtils.applyColor(activity, view, ContextCompat.getColor(requireContext(), ColorIds.snackbarColor), true);
    }

    @Override
    @SuppressLint(value = "NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_camera_preview_open",
                "action", "automatically_open_camera_preview_after_image_capture");

        loadPreviewBitmap();
        getBinding().previewImage.setImageBitmap(capturedBitmap);

        // Set the background and icon of the accept button
        Drawable buttonDrawable = AppCompatResources.getDrawable(requireContext(), DrawableIds.acceptButtonBackground);
        getBinding().acceptButton.setBackground(buttonDrawable);
        Drawable drawable = AppCompatResources.getDrawable(requireContext(), DrawableIds.acceptButtonIcon);
        getBinding().acceptButton.setImageDrawable(drawable);

        // The fragment is captured here because the handlers are static and receive it as a
        // parameter.
        PreviewFragment fragment = this;

        getBinding().acceptButton.setOnClickListener(v -> onOkClicked(fragment, v));
        getBinding().retryButton.setOnClickListener(v -> onRetryClicked(fragment, v));
    }

    private static final void ignoreClick(View it) {

    }

    private static final void onOkClicked(PreviewFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        AuthManager.getInstance(fragment.requireContext()).getSingleEventLogger().logEvent("v2_onboard_camera_preview_ok_button",
                "action", "user_accepts_captured_photo");

        Log.e(TAG, "ok clicked");
        Bundle bundle = new Bundle();
        // The bundle is empty, so receiving the result is itself the signal.
        fragment.requireActivity().getSupportFragmentManager().setFragmentResult(PreviewFragment.REQUEST_KEY, bundle);

        // The second pop also leaves the entry beneath the preview, so accepting skips back past
        // it, unlike retry.
        fragment.requireActivity().getSupportFragmentManager().popBackStack();
        fragment.requireActivity().getSupportFragmentManager().popBackStack();
    }

    private static final void onRetryClicked(PreviewFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        AuthManager.getInstance(fragment.requireContext()).getSingleEventLogger().logEvent("v2_onboard_camera_preview_retry_button",
                "action", "user_denies_captured_photo");

        Log.e(TAG, "retry clicked");
        // The check stops requireActivity from throwing if the fragment is already detached.
        if (fragment.getActivity() != null) {
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public static final Companion companion;

    // The companion as Java callers name it.
    public static final Companion Companion = companion;

    private static final String TAG;

    private Bitmap capturedBitmap;

    private PreviewBinding binding;

    private static final String REQUEST_KEY;

}
