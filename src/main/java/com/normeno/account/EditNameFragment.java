/*
 * Collects the user's first and last name as one step of a multi-step profile flow hosted by
 * EditProfileActivity, and offers an fb connect that can fill the profile instead. onCreateView
 * inflates the binding and captures the activity. onViewCreated then reads the next step, loads
 * the step list, resolves colours, sets up the views and sets up the fb button. Text watchers run
 * validateName on each field and write one shared error line. The next button hides the keyboard,
 * and 300 ms later submitName validates the joined name, stores it on the activity and resets the
 * bits stack. It then either submits the profile or opens the fragment for the following step.
 * FbConnectFragment observes the login status and hands a returned profile to the activity.
 */
package com.normeno.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.support.AccountUtils;
import app.support.KeyboardVisibilityListener;

import ui.SnackbarUtils;

import com.google.gson.JsonObject;
import com.normeno.account.fragments.FbLoginFragment;

import viewmodel.FbLoginViewModel;

import databinding.EditNameBinding;

import java.util.List;
import java.util.Objects;

public class EditNameFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = EditNameFragment.class.getSimpleName();

    private View rootView;
    private TextView bitsText;
    /**
     * The step shown after this one; null means the name is the last step, and submitName then
     * submits the profile.
     */
    private AuthManager.EditProfileRequestCode nextRequestCode;
    /**
     * The host activity, cast in onCreateView; a host of any other type throws ClassCastException
     * there.
     */
    private EditProfileActivity activity;

    private AppCompatTextView subtitleView;
    private EditText firstNameField, lastNameField;
    private View nextButton;

    private ConstraintLayout firstNameContainer, lastNameContainer;
    /**
     * Resolved in loadColors; these are the two colours the shared error line switches between.
     */
    private int errorTextColor, normalTextColor;
    private Drawable inactiveBackground, activeBackground;
    private FbLoginController fbLoginController;
    /**
     * Builds the login controller with the activity's base URL and routes the binding's facebook
     * button to onFacebookClick; it needs binding, so it runs only after onCreateView.
     */
    private void initFacebook() {
        EditProfileActivity editProfileActivity = (EditProfileActivity) requireActivity();
        fbLoginController = new FbLoginController((AppCompatActivity) requireActivity(), editProfileActivity.getBaseUrl());
        binding.facebookButton.setOnClickListener(this::onFacebookClick);
    }

    private final TextWatcher firstNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkFirstName(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };
    /**
     * The next button is enabled only while the last name has non-whitespace text; the first name
     * does not affect it, and submitName validates the rest.
     */
    private final TextWatcher lastNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkLastName(charSequence);

            if (charSequence.toString().trim().length() == 0) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };
    /**
     * The ordered steps copied from the activity by loadRequestCodes; stepCount comes from the
     * activity and bounds the look-ahead in submitName.
     */
    private List<AuthManager.EditProfileRequestCode> requestCodes;
    private int stepCount;

    private EditNameBinding binding = null;
    private View earnBitsView;
    private ConstraintLayout earnBitsLayout;

    /**
     * requestCode may be null, meaning no step follows; it is stored as a Serializable under
     * next_class.
     */
    public static EditNameFragment newInstance(AuthManager.EditProfileRequestCode requestCode) {
        EditNameFragment fragment = new EditNameFragment();
        Bundle args = new Bundle();
        args.putSerializable("next_class", requestCode);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects arguments to be present; getArguments returns null for a fragment created without
     * them, and this line would then throw.
     */
    private void readArguments() {
        nextRequestCode = (AuthManager.EditProfileRequestCode) getArguments().getSerializable("next_class");
    }

    private void initViews() {
        String title = getResources().getString(R.string.update_name_title_v3, activity.getAppName());
        binding.titleView.setText(title);

        earnBitsView = rootView.findViewById(R.id.cutter_layout_id);
        subtitleView = rootView.findViewById(R.id.sub_title_id);
        bitsText = rootView.findViewById(R.id.bits_text_id);
        earnBitsLayout = rootView.findViewById(R.id.cutter_layout);
        firstNameField = rootView.findViewById(R.id.first_name_field_id);
        lastNameField = rootView.findViewById(R.id.last_name_field_id);
        firstNameContainer = rootView.findViewById(R.id.first_name_container_id);
        lastNameContainer = rootView.findViewById(R.id.last_name_container_id);

        subtitleView.setText(activity.getCollectedBits().toString());


        // When bits are shown, the reward badge appears only for a positive name value from remote
        // config, e.g. 20 shows "+20"; a null or zero value hides the badge but keeps its space.
        // When bits are off, all four bits views become INVISIBLE rather than GONE, so the layout
        // keeps its size.
        if(AuthManager.getInstance(requireActivity()).isShowBits()) {
            earnBitsView.setVisibility(View.VISIBLE);

            Integer nameBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("name");
            Log.e(TAG, "nameBits = " + nameBits);

            if (nameBits != null && nameBits > 0) {
                earnBitsLayout.setVisibility(View.VISIBLE);
                bitsText.setText("+" + nameBits);
                Log.e(TAG, "earnBitsConstraintLayout.setVisibility(View.VISIBLE)");
            } else {
                earnBitsLayout.setVisibility(View.INVISIBLE);
                Log.e(TAG, "earnBitsConstraintLayout.setVisibility(View.INVISIBLE)");
            }
        }
        else {
            earnBitsView.setVisibility(View.INVISIBLE);
            subtitleView.setVisibility(View.INVISIBLE);
            bitsText.setVisibility(View.INVISIBLE);
            earnBitsLayout.setVisibility(View.INVISIBLE);
        }

        firstNameField.setOnFocusChangeListener(this::onFirstNameFocusChanged);
        lastNameField.setOnFocusChangeListener(this::onLastNameFocusChanged);

        nextButton = rootView.findViewById(R.id.update_name_button_id);
        ((TextView) nextButton).setText(R.string.intro_button);
        nextButton.setOnClickListener(this);
        // Stays disabled until the last-name watcher sees text.
        nextButton.setEnabled(false);

        firstNameField.addTextChangedListener(firstNameWatcher);
        lastNameField.addTextChangedListener(lastNameWatcher);

        firstNameField.setOnKeyListener(firstNameKeyListener);
        lastNameField.setOnKeyListener(lastNameKeyListener);
    }
    /**
     * Enter on the first name moves focus to the last name and consumes the key; all other keys
     * pass through.
     */
    private View.OnKeyListener firstNameKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                firstNameField.clearFocus();
                lastNameField.requestFocus();
                return true;
            }
            return false;
        }
    };
    /**
     * Enter on the last name ends editing and hides the keyboard without submitting.
     */
    private View.OnKeyListener lastNameKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                lastNameField.clearFocus();
                KeyboardVisibilityListener.hideKeyboard(rootView);
                return true;
            }
            return false;
        }
    };

    private void loadColors() {
        TypedValue typedValue = new TypedValue();
        // colorOnSurface is taken from the current theme with references resolved, so
        // typedValue.data holds the colour used for normal text.
        requireContext().getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);
        normalTextColor = typedValue.data;

        errorTextColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.error_color, null);

        inactiveBackground = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_input_normal);
        activeBackground = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_input_active);
    }

    private boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
    /**
     * Returns 0 when the name is valid, otherwise a negative code. Codes are -3 for empty, -4 for
     * more than 45 chars, -2 for a digit anywhere, and -1 for one character three times in a row.
     * The ends are checked for digits first, so the loop only visits interior positions and
     * compares each with both neighbours. Example: "Ann3" gives -2 from the last-char check, and
     * "Baaa" gives -1 at i=2. Spaces count toward the length.
     */
    private int validateName(CharSequence name) {
        int length = name.length();

        if(length == 0) {
            return -3; //Error: Empty string
        }
        else if(length > 45) {
            return -4; //Error: Length is too long
        }
        else if(isDigit(name.charAt(0)) || isDigit(name.charAt(length-1))) {
            return -2; //Error: Number is not allowed in the beginning or end of the name
        }

        for(int i = 1; i < length - 1; i++) {
            if(isDigit(name.charAt(i))) {
                return -2; //Error: Number is not allowed in the name
            }
            // The comparison is exact char equality, so "Aaa" passes while "aaa" returns -1.
            if((name.charAt(i-1) == name.charAt(i)) && (name.charAt(i) == name.charAt(i+1))) {
                return -1; //Error: Same character >= 3 times in a row
            }
        }

        return 0; //no error
    }

    /**
     * Hosts a new FbConnectFragment in fb_profile_container, with LOGIN set to connect, through
     * the controller built in initFacebook.
     */
    private void onFacebookClick(View v) {
        Log.e(TAG, "connectFacebook clicked");
        FbConnectFragment fragment = new FbConnectFragment();
        Bundle args = new Bundle();
        args.putString("LOGIN", "connect");
        fragment.setArguments(args);
        fbLoginController.fbLogin((AppCompatActivity) v.getContext(), fragment, R.id.fb_profile_container);
    }
    /**
     * Connect variant of FbLoginFragment that reacts to its view model's login status instead of
     * the default handling.
     */
    public static final class FbConnectFragment extends FbLoginFragment {

        /**
         * A result is either a LoginStatus value or a JsonObject profile. Event logging runs first
         * inside a try, so a logger failure cannot stop the handling after it. A JsonObject resets
         * the bits stack to the name reward, or 0 when that is missing or not positive, and passes
         * the profile to the activity. RP_FAILURE, RP_ERROR, FB_ERROR and FB_CANCEL pop the back
         * stack and reset the view model. FB_SUCCESS is only logged.
         */
        private void handleFbResult(Object result) {
            try {
                if (Objects.equals(result, FbLoginController.LoginStatus.FB_SUCCESS)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_enter_name_tap_facebook", "action", "continue_tapped");

                } else if (Objects.equals(result, FbLoginController.LoginStatus.FB_CANCEL) || Objects.equals(result, FbLoginController.LoginStatus.FB_ERROR)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_enter_name_tap_facebook", "action", "cancel_tapped");
                }
                if (result instanceof JsonObject) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_enter_name_social_connect_result", "status", 200);
                } else if (Objects.equals(result, FbLoginController.LoginStatus.RP_FAILURE) || Objects.equals(result, FbLoginController.LoginStatus.RP_ERROR)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_enter_name_social_connect_result", "status", 400);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result instanceof JsonObject) {
                JsonObject profileResponse = (JsonObject) result;
                EditProfileActivity editProfileActivity = (EditProfileActivity) requireActivity();

                Integer nameBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("name");

                if (nameBits!= null && nameBits > 0){
                    editProfileActivity.resetBitsStack(nameBits);
                }
                else{
                    editProfileActivity.resetBitsStack(0);
                }

                editProfileActivity.onProfileUpdated(profileResponse);
            } else if (Objects.equals(result, FbLoginController.LoginStatus.RP_FAILURE) || Objects.equals(result, FbLoginController.LoginStatus.RP_ERROR) || Objects.equals(result, FbLoginController.LoginStatus.FB_ERROR) || Objects.equals(result, FbLoginController.LoginStatus.FB_CANCEL)) {
                requireActivity().getSupportFragmentManager().popBackStack();
                FbLoginViewModel viewModel = getViewModel();
                if (viewModel != null) {
                    viewModel.reset();
                }
            }
        }

        /**
         * Bound to the view lifecycle owner, so the observer stops when this fragment's view is
         * destroyed.
         */
        @Override
        public void observeViewModel() {
            if (getViewModel() != null) {
                getViewModel().getLoginStatus().observe(getViewLifecycleOwner(), this::handleFbResult);
            }
        }
    }
    /**
     * Logs on every focus change, gaining and losing alike, because hasFocus is not checked.
     */
    private void onFirstNameFocusChanged(View view, boolean hasFocus) {
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_enter_name_page_typing_firstname","action","typing_first_name");
    }

    private void onLastNameFocusChanged(View view, boolean hasFocus) {
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_enter_name_page_typing_lastname","action","typing_last_name");
    }

    /**
     * Re-checks getContext and isAdded because it runs 300 ms after the click, by which time the
     * fragment may be gone.
     */
    private void submitName() {
        if(getContext() != null && isAdded()) {
            AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_enter_name_page_tap_next_button","action","set_name");
            if (firstNameField.getText() != null && lastNameField.getText() != null) {
                // Both parts are trimmed and joined with one space; if one part is empty, the
                // outer trim removes the stray space, e.g. "  Ana " and "" give "Ana".
                String name = firstNameField.getText().toString().trim() + " " + lastNameField.getText().toString().trim();
                name = name.trim();

                Log.e(TAG, "name = " + name);
                // An invalid name ends the method silently; the live watchers are what show the
                // reason.
                if(validateName(name) != 0) {
                    return;
                }

                activity.putFieldValue(AuthManager.EditProfileRequestCode.NAME, name.trim());

                // Same reward rule as in FbConnectFragment: a positive configured value, otherwise
                // 0.
                Integer nameBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("name");

                if (nameBits != null && nameBits > 0) {
                    activity.resetBitsStack(nameBits);
                }
                else{
                    activity.resetBitsStack(0);
                }

                if(nextRequestCode == null) {
                    activity.submitProfile();

                } else {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    AuthManager.EditProfileRequestCode nextNextCode = null;
                    // index is the position after NAME, which is where nextRequestCode sits, and
                    // index + 1 is the step after that, passed on so the next fragment knows its
                    // own successor. Example: steps [NAME, GENDER, IMAGE] with stepCount 3 give
                    // index 1, and 2 < 3, so nextNextCode is IMAGE. If NAME is absent, indexOf
                    // returns -1 and index becomes 0.
                    int index = requestCodes.indexOf(AuthManager.EditProfileRequestCode.NAME) + 1;

                    if(index + 1 < stepCount) {
                        nextNextCode = requestCodes.get(index + 1);
                    }

                    // Only GENDER, IMAGE and BIRTH_DATE open a fragment, each built with
                    // nextNextCode and NAME; any other code opens nothing.
                    if(nextRequestCode.equals(AuthManager.EditProfileRequestCode.GENDER)) {
                        GenderSelectionFragment gendersFragment = GenderSelectionFragment.newInstance(nextNextCode, AuthManager.EditProfileRequestCode.NAME);
                        AccountUtils.showSelectGenderFragment(fm, gendersFragment);
                    } else if(nextRequestCode.equals(AuthManager.EditProfileRequestCode.IMAGE)) {
                        UploadProfileImageFragment profileUploadFragment = UploadProfileImageFragment.newInstance(nextNextCode, AuthManager.EditProfileRequestCode.NAME);
                        AccountUtils.showUploadImageFragment(fm, profileUploadFragment);
                    } else if(nextRequestCode.equals(AuthManager.EditProfileRequestCode.BIRTH_DATE)) {
                        BirthDateFragment dobFragment = BirthDateFragment.newInstance(nextNextCode, AuthManager.EditProfileRequestCode.NAME);
                        AccountUtils.showDateOfBirthFragment(fm, dobFragment);
                    }
                }
            }
        }
    }

/**
 * The joined full name is checked for -4 first, so the length limit wins over errors in this field
 * alone; the parts are joined untrimmed, e.g. 30 and 20 chars join to 51 and hit the limit. After
 * that only this field is validated: empty or valid clears the shared line, while -2 and -1 show
 * their messages in the error colour.
 */
private void checkFirstName(CharSequence editable) {
    String fullname = editable + " " + lastNameField.getText().toString();
    fullname = fullname.trim();

    if (validateName(fullname) == -4) {
        binding.errorText.setText(R.string.full_name_character_limit_exceeded);
        applyErrorStyle(binding.errorText, firstNameContainer);
        return;
    }

    int result = validateName(editable);
    if (result == -3 || result == 0) {
        binding.errorText.setText("");
    } else if (result == -2) {
        binding.errorText.setText(R.string.name_vaidation_error_1);
        applyErrorStyle(binding.errorText, firstNameContainer);
    } else if (result == -1) {
        binding.errorText.setText(R.string.name_vaidation_error_2);
        applyErrorStyle(binding.errorText, firstNameContainer);
    }
}

    /**
     * Mirrors checkFirstName, except that an empty or valid last name shows the unlock hint in the
     * normal colour instead of clearing the line; whichever field changed last decides the single
     * error line.
     */
    private void checkLastName(CharSequence editable) {
        String fullname = firstNameField.getText().toString() + " " + editable;
        fullname = fullname.trim();
        if(validateName(fullname) == -4) {
            binding.errorText.setText(R.string.full_name_character_limit_exceeded);
            applyErrorStyle(binding.errorText, lastNameContainer);
            return;
        }

        int result = validateName(editable);
        if (result == -3 || result == 0) {
            binding.errorText.setText(R.string.name_vaidation_unlock_last_name);
            applyNormalStyle(binding.errorText, lastNameContainer);
        } else if (result == -2) {
            binding.errorText.setText(R.string.name_vaidation_error_1);
            applyErrorStyle(binding.errorText, lastNameContainer);
        } else if (result == -1) {
            binding.errorText.setText(R.string.name_vaidation_error_2);
            applyErrorStyle(binding.errorText, lastNameContainer);
        }
    }
    private void applyErrorStyle(TextView errorTextView, ConstraintLayout backgroundView) {
        errorTextView.setTextColor(errorTextColor);
    }
    private void applyNormalStyle(TextView errorTextView, ConstraintLayout backgroundView) {
        errorTextView.setTextColor(normalTextColor);
    }

    /**
     * A step was removed from the wizard: the steps are read again from the activity.
     */
    public void onRequestCodeRemoved() {
        loadRequestCodes();
    }

    /**
     * Called again when a step is removed, so indexOf and stepCount in submitName match the
     * activity's current steps.
     */
    public void loadRequestCodes() {
        requestCodes = activity.getRequestCodes();
        stepCount = activity.getRequestCount();
    }

    public AuthManager.EditProfileRequestCode getNextRequestCode() {
        return nextRequestCode;
    }

    /**
     * submitName reads this field at submit time, so a change here takes effect on the next click.
     */
    public void setNextRequestCode(AuthManager.EditProfileRequestCode requestCode) {
        nextRequestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        // Focus is cleared and the keyboard hidden first; submitName is posted 300 ms later on the
        // current thread's looper.
        if(view.getId() == nextButton.getId()) {
            firstNameField.clearFocus();
            lastNameField.clearFocus();

            KeyboardVisibilityListener.hideKeyboard(rootView);

            new Handler().postDelayed(() -> submitName(), 300);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EditNameBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // The cast activity is what initViews, submitName and onResume use later.
        activity = (EditProfileActivity) getActivity();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is gone; anything touching binding after this point
        // finds null.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        SnackbarUtils.show(activity, rootView, ContextCompat.getColor(activity, R.color.screen_background), true);

        // Logging is wrapped so a failure there cannot interrupt resume.
        try {
            AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_enter_name_page_view","action","user_is_seeing_enter_name_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the arguments and step list come first, and colours are resolved before
        // initViews attaches the watchers that use them. The fb button comes last because it needs
        // binding.
        readArguments();
        loadRequestCodes();

        loadColors();
        initViews();
        initFacebook();
    }
}
