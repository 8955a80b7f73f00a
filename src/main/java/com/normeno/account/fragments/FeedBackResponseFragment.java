/*
 * Shows the page that follows a submitted feedback form. onViewCreated sets the fragment's toolbar
 * as the activity's action bar, reads the source argument, logs a page view, loads two icons and
 * wires the back-to-login button. The source string, written by Companion.getInstance and read
 * back by readSourceArgument, decides how far handleBackToLogin unwinds the back stack: two
 * entries for PhoneLoginFragment.TAG, four for ResendOtpFragment2's tag, none otherwise. The
 * toolbar back arrow and the button both log tap events through AuthManager's multi-event logger.
 */
package com.normeno.account.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.normeno.account.AuthManager;
import com.normeno.account.DrawableIds;
import com.normeno.account.ViewIds;
import com.normeno.account.StringIds;

import java.util.TreeMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentFeedbackBinding;

public final class FeedBackResponseFragment extends Fragment {
    private static final String TAG;
    private static final String SOURCE_KEY;
    /**
     * Stays empty when the fragment has no arguments bundle, and then handleBackToLogin pops
     * nothing.
     */
    private String source = "";

    private FragmentFeedbackBinding binding;
    /**
     * checkNotNull throws if this is called before onCreateView or after onDestroyView, when
     * binding is null.
     */
    private final FragmentFeedbackBinding requireBinding() {
        FragmentFeedbackBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = FragmentFeedbackBinding.inflate(inflater, container, false);
        // Any click listener makes the root clickable, so taps on empty areas are consumed by this
        // page instead of passing through to views underneath.
        requireBinding().getRoot().setOnClickListener(FeedBackResponseFragment:: ignoreClick);
        return requireBinding().getRoot();
    }
    private static final void ignoreClick(View it) {
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references while the fragment instance may still live on the back stack.
        binding = (FragmentFeedbackBinding)null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // home is the up arrow enabled in setupToolbar. The context and isAdded checks keep
        // requireContext and requireActivity from throwing on a detached fragment.
        if (item.getItemId() == android.R.id.home && this.getContext() != null && this.isAdded()) {
            TreeMap evdItems = new TreeMap();
            evdItems.put("action", "tap_back_arrow");
            evdItems.put("source", "toolbar_back_arrow");
            AuthManager.getInstance(this.requireContext()).getMultiEventLogger().invoke("v2_onboard_feedback_submitted_page_tap_toolbar_back", evdItems);
            this.requireActivity().onBackPressed();
        }

        // The superclass result is returned in every case, including after the home item was
        // handled.
        return super.onOptionsItemSelected(item);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Must run before the button can be clicked, because handleBackToLogin branches on source.
        readSourceArgument();
        if (this.getContext() != null && this.isAdded()) {
            AuthManager.getInstance(this.requireContext()).getSingleEventLogger().logEvent("v2_onboard_feedback_submitted_page_view", "action", "user_is_seeing_feedback_submitted_page");
            Drawable timerIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.requireContext(), DrawableIds.ic_timer);
            Drawable mailIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.requireContext(), DrawableIds.ic_mail);
            requireBinding().timerImage.setImageDrawable(timerIcon);
            requireBinding().mailImage.setImageDrawable(mailIcon);
        }

        // The lambda passes this fragment explicitly into the static handler.
        requireBinding().backToLoginButton.setOnClickListener(button -> handleBackToLogin(FeedBackResponseFragment.this, button));
        requireBinding().backToLoginButton.setText(StringIds.back_to_login);
    }

    /**
     * The cast to AppCompatActivity throws for any other host. That exception, like any other
     * here, is caught and only printed, so the rest of onViewCreated still runs.
     */
    private final void setupToolbar() {
        try {
            // Without this, onOptionsItemSelected is not called for the home item.
            this.setHasOptionsMenu(true);
            View toolbar = this.requireBinding().getRoot().findViewById(ViewIds.main_toolbar);
            Intrinsics.checkNotNullExpressionValue(toolbar, "binding.root.findViewByI\u2026olbar>(R.id.main_toolbar)");
            Toolbar mainToolbar = (Toolbar)toolbar;
            mainToolbar.setTitle("");
            AppCompatActivity activity = (AppCompatActivity)this.requireActivity();
            activity.setSupportActionBar(mainToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The action bar is fetched again before each use, and every use is null-checked.
            actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }

            Drawable nav = ResourcesCompat.getDrawable(this.getResources(), DrawableIds.ic_back, null);
            actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(nav);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static final void handleBackToLogin(FeedBackResponseFragment fragment, View it) {

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TreeMap evdItems = new TreeMap();
        evdItems.put("action", "uer_taps_back_to_login_button");
        evdItems.put("source", "back_to_login_button");
        AuthManager.getInstance(fragment.requireContext()).getMultiEventLogger().invoke("v2_onboard_feedback_submitted_page_tap_back_to_login", evdItems);
        Log.e(TAG, "source = " + fragment.source);
        // Pop the back stack down to the screen the feedback flow was opened from
        if (fragment.source.equals(PhoneLoginFragment.TAG) ) {
            // popBackStack calls are queued, so consecutive calls remove successive entries: two
            // here for the phone login source.
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
        }else if(fragment.source.equals(ResendOtpFragment2.companion.getTAG())){
            // Four entries for the resend-OTP source. Any other source, including the empty
            // default, pops nothing.
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
            fragment.requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private final void readSourceArgument() {
        if (getArguments() != null){
            // A bundle without the key falls back to PhoneLoginFragment.TAG and behaves like the
            // phone login path. Only a missing bundle leaves source empty.
            String value = this.requireArguments().getString(SOURCE_KEY, PhoneLoginFragment.TAG);
            Intrinsics.checkNotNullExpressionValue(value, "requireArguments().getSt\u2026RCE, SignInFragment2.TAG)");
            this.source = value;
        }
    }

    @Keep
    public static final class Companion {
        /**
         * Stores src in the fragment's arguments under SOURCE_KEY. Arguments are kept across
         * fragment recreation, so readSourceArgument can read the value back later.
         */
        public final FeedBackResponseFragment getInstance(String src) {
            Intrinsics.checkNotNullParameter(src, "src");
            FeedBackResponseFragment fragment = new FeedBackResponseFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getSOURCE(), src);
            fragment.setArguments(bundle);
            return fragment;
        }

        public final String getSOURCE() {
            return SOURCE_KEY;
        }

        public final String getTAG() {
            return TAG;
        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor. The marker argument is ignored, so only the static
         * companion field below is created through it.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        // Log tags are limited to 23 characters
        TAG = "FeedBackResponseFragmen";
        // The bundle key shared by getInstance when writing and readSourceArgument when reading.
        SOURCE_KEY = "source";
    }
    /**
     * Single shared instance through which callers reach getInstance, getSOURCE and getTAG.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

}
