package com.normeno.account.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.normeno.account.AuthManager;
import com.normeno.account.DrawableIds;
import com.normeno.account.R;
import com.normeno.account.StringIds;
import com.normeno.account.ViewIds;
import com.normeno.account.activitykt.NormenoAccount2Activity;
import com.normeno.account.ui.NormenoSuccessView;

import java.net.SocketTimeoutException;
import java.util.TreeMap;

import app.auth.api.AuthApiProvider;
import app.support.AccountUtils;
import app.support.Gizmos;
import base.NetworkCallFragment;
import kotlin.Unit;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Let us know": the user reports a sign-in problem (no OTP, no access) for a phone number. The
 * report goes to the account server's feedback/ with the app and device details; once it is
 * stored, FeedBackResponseFragment follows, told which screen the report was started from.
 */
public final class ContactUsFragment extends NetworkCallFragment {
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;
    private static final String TAG = "ContactUsFragment";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private static final String SOURCE = "SOURCE";

    private View progressBackgroundView;
    private NormenoSuccessView normenoSuccessView;
    private EditText messageInput;
    private Call<ResponseBody> currentCall;
    private boolean requestInFlight = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Swallow clicks on the root view
        root.setOnClickListener(view -> {
        });
        ((TextView) root.findViewById(R.id.contact_us_phone)).setText(requireArguments().getString(PHONE_NUMBER, ""));
        messageInput = root.findViewById(R.id.contact_us_message);
        progressBackgroundView = root.findViewById(ViewIds.progress_background);
        progressBackgroundView.setOnClickListener(view -> {
        });
        normenoSuccessView = root.findViewById(ViewIds.normeno_success_view);
        root.findViewById(R.id.contact_us_submit).setOnClickListener(view -> submit());

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("action", "open_the_view");
        map.put("source", requireArguments().getString(SOURCE, ""));
        AuthManager.getInstance(requireContext()).getMultiEventLogger().invoke("v2_onboard_contact_us_page_view", map);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        Toolbar toolbar = view.findViewById(ViewIds.main_toolbar);
        toolbar.setTitle("");
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_back_arrow, null);
            actionBar.setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        String phone = requireArguments().getString(PHONE_NUMBER, "");
        String source = requireArguments().getString(SOURCE, "");
        String appName = "";
        String apiKey = "";
        try {
            ApplicationInfo info = requireContext().getPackageManager().getApplicationInfo(requireContext().getPackageName(), PackageManager.GET_META_DATA);
            appName = info.metaData.getString("APP_NAME", "");
            apiKey = info.metaData.getString("API_KEY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone)
                .addFormDataPart("message", messageInput.getText().toString())
                .addFormDataPart("source", source)
                .addFormDataPart("app_name", appName)
                .addFormDataPart("api_key", apiKey)
                .addFormDataPart("device_info", Gizmos.modelInfo() + Gizmos.deviceInfo() + Gizmos.osVersion())
                .build();

        progressBackgroundView.setVisibility(View.VISIBLE);
        normenoSuccessView.showLoading();
        requestInFlight = true;
        currentCall = AuthApiProvider.getAuthApi(AuthManager.getInstance(requireContext()).getMainAppVersionCode())
                .submitFeedback(body.contentType().toString(), body);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getContext() == null || !isAdded()) return;
                if (response.isSuccessful()) {
                    normenoSuccessView.showSuccess(() -> {
                        requestInFlight = false;
                        if (getContext() != null && isAdded()) {
                            progressBackgroundView.setVisibility(View.GONE);
                            normenoSuccessView.reset();
                            FeedBackResponseFragment fragment = FeedBackResponseFragment.companion.getInstance(source);
                            AccountUtils.replaceFragmentWithFade(requireActivity().getSupportFragmentManager(),
                                    NormenoAccount2Activity.Companion.getBASE_FRAME_LAYOUT(), fragment, FeedBackResponseFragment.companion.getTAG());
                        }
                        return Unit.INSTANCE;
                    });
                } else {
                    normenoSuccessView.showFailure(() -> onSubmitFailed(null));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                requestInFlight = false;
                if (getContext() == null || !isAdded()) return;
                normenoSuccessView.showFailure(() -> onSubmitFailed(t));
            }
        });
    }

    private Unit onSubmitFailed(Throwable t) {
        requestInFlight = false;
        if (getContext() != null && isAdded()) {
            progressBackgroundView.setVisibility(View.GONE);
            int message = t instanceof SocketTimeoutException ? StringIds.connection_timeout : StringIds.something_went_wrong;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    // Cancel the report in flight; returns whether one was running.
    @Override
    public boolean cancelPendingRequest() {
        boolean wasRequestInFlight = requestInFlight;
        if (currentCall != null) currentCall.cancel();
        requestInFlight = false;
        return wasRequestInFlight;
    }

    @Keep
    public static final class Companion {
        private Companion() {
        }

        /**
         * srcTag is the tag of the screen the report is started from, which decides how far
         * "back to login" unwinds afterwards.
         */
        public ContactUsFragment getInstance(String phoneNumber, String srcTag) {
            ContactUsFragment fragment = new ContactUsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PHONE_NUMBER, phoneNumber);
            bundle.putString(SOURCE, srcTag);
            fragment.setArguments(bundle);
            return fragment;
        }

        public String getTAG() {
            return TAG;
        }
    }
}
