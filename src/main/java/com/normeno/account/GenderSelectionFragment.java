/*
 * A single step of the profile-editing wizard in which the user picks one of two gender values.
 * The chosen value is stored on the hosting EditProfileActivity, and the fragment then either
 * submits the profile or opens the screen for the next step. onCreateView must run its setup in
 * order: it reads the next and previous step codes from the arguments, loads the step list and the
 * two choice values from the activity, and then wires the buttons. Every later click is routed
 * through onClick by comparing view ids.
 */
package com.normeno.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.support.AccountUtils;

import java.util.List;

public class GenderSelectionFragment extends  Fragment implements View.OnClickListener{

    private View rootView;
    private EditProfileActivity activity;
    private ImageView nextButton, backButton;
    private ImageView maleButton, femaleButton;
    private TextView skipButton;
    /**
     * A null next code makes Next submit the profile. A null previous code hides the back button.
     */
    private AuthManager.EditProfileRequestCode nextRequestCode, prevRequestCode;

    /**
     * flowCodes and flowCount are copied from the activity and used to find the step two places
     * after GENDER. They are refreshed whenever a step is removed.
     */
    private int flowCount;
    private List<AuthManager.EditProfileRequestCode> flowCodes;
    /**
     * This stays null until male or female is tapped. While it is null, Next shows a toast instead
     * of advancing.
     */
    private String selectedValue = null;
    /**
     * These are static, so they are shared by every instance and overwritten each time a view is
     * created.
     */
    private static String maleValue, femaleValue;

    private void loadChoiceValues() {
        maleValue = activity.getMaleGenderValue();
        femaleValue = activity.getFemaleGenderValue();
    }

    /**
     * The codes go into the arguments bundle so they are still there when the framework recreates
     * the fragment.
     */
    public static GenderSelectionFragment newInstance(AuthManager.EditProfileRequestCode nextClass, AuthManager.EditProfileRequestCode prevClass) {
        GenderSelectionFragment genderSelectionFragment = new GenderSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("next_class", nextClass);
        args.putSerializable("prev_class", prevClass);
        genderSelectionFragment.setArguments(args);
        return genderSelectionFragment;
    }

    private void readArguments() {
        // getArguments() returns null for an instance not built through newInstance, and this line
        // would then throw.
        nextRequestCode = (AuthManager.EditProfileRequestCode) getArguments().getSerializable("next_class");
        prevRequestCode = (AuthManager.EditProfileRequestCode) getArguments().getSerializable("prev_class");
    }

    private void bindViews() {
        nextButton = rootView.findViewById(ViewIds.confirmButton);
        backButton = rootView.findViewById(ViewIds.editButton);
        maleButton = rootView.findViewById(ViewIds.maleButton);
        femaleButton = rootView.findViewById(ViewIds.femaleButton);
        skipButton = rootView.findViewById(ViewIds.skipLabel);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // INVISIBLE keeps the button's layout space, so the other controls do not shift.
        if (prevRequestCode == null)
            backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * A step was removed from the wizard: the steps are read again from the activity.
     */
    public void onRequestCodeRemoved() {
        loadFlowInfo();
    }

    public void loadFlowInfo() {
        flowCodes = activity.getRequestCodes();
        flowCount = activity.getRequestCount();
    }

    public AuthManager.EditProfileRequestCode getNextRequestCode() {
        return nextRequestCode;
    }

    public void setNextRequestCode(AuthManager.EditProfileRequestCode nextRequestCode) {
        this.nextRequestCode = nextRequestCode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == maleButton.getId()) {
            selectedValue = maleValue;
            // Both backgrounds and both icons are swapped, so exactly one choice looks selected.
            maleButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.selected_background));
            femaleButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.unselected_background));
            maleButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.male_selected_icon));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.female_unselected_icon));
        } else if (v.getId() == femaleButton.getId()) {
            selectedValue = femaleValue;
            femaleButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.selected_background));
            maleButton.setBackground(ContextCompat.getDrawable(activity, DrawableIds.unselected_background));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.female_selected_icon));
            maleButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.male_unselected_icon));
        } else if (v.getId() == nextButton.getId()) {
            if (selectedValue != null) {
                activity.putFieldValue(AuthManager.EditProfileRequestCode.GENDER, selectedValue);
                if (nextRequestCode == null) {
                    activity.submitProfile();
                } else {
                    // Example: with flowCodes [NAME, GENDER, IMAGE, BIRTH_DATE] and a count of 4,
                    // GENDER is at index 1 and 1+2=3<4, so the image screen receives BIRTH_DATE as
                    // its next step. With a count of 3 it receives null.
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // The step after the next one becomes the next screen's own "next" step
                    AuthManager.EditProfileRequestCode code = flowCodes.indexOf(AuthManager.EditProfileRequestCode.GENDER) + 2 < flowCount ?
                            flowCodes.get(flowCodes.indexOf(AuthManager.EditProfileRequestCode.GENDER) + 2) : null;
                    // Only IMAGE and BIRTH_DATE open a screen, each with GENDER as its previous
                    // step. For any other next code the value is stored and nothing else happens.
                    if (nextRequestCode.equals(AuthManager.EditProfileRequestCode.IMAGE))
                        AccountUtils.showUploadImageFragment(fragmentManager, UploadProfileImageFragment.newInstance(code, AuthManager.EditProfileRequestCode.GENDER));
                    else if (nextRequestCode.equals(AuthManager.EditProfileRequestCode.BIRTH_DATE))
                        AccountUtils.showDateOfBirthFragment(fragmentManager, BirthDateFragment.newInstance(code, AuthManager.EditProfileRequestCode.GENDER));
                }
            } else {
                // The toast uses the application context, so it does not depend on this fragment's
                // view.
                Toast.makeText(activity.getApplicationContext(), getResources().getString(StringIds.selectGenderMessage), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == backButton.getId()) {
            // Only a NAME previous step leads anywhere. The name screen is opened with null
            // instead of a step code.
            if (prevRequestCode != null) {
                if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.NAME)) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    AccountUtils.showEnterNameFragment(fragmentManager, null);
                }
            }
        } else if (v.getId() == skipButton.getId()) {
            // Skip stores no value and only removes GENDER from the activity's steps. Whatever
            // screen comes next is left to the activity.
            activity.removeRequestCode(AuthManager.EditProfileRequestCode.GENDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity must be set before the load calls, and readArguments must run before
        // bindViews, which reads prevRequestCode.
        rootView = inflater.inflate(LayoutIds.genderSelection, container, false);
        activity = (EditProfileActivity) getActivity();
        readArguments();
        loadFlowInfo();
        loadChoiceValues();
        bindViews();
        return rootView;
    }

}
