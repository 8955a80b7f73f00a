/*
 * Collects whichever profile fields the signed-in user still lacks, showing name, gender and
 * picture fragments in that order and skipping fields already set. The fragments report back
 * through the listener methods, which write into the shared AppUser and choose the next step or
 * submit. Submitting sends the user through NewsUtils.updateUserProfile. On success it starts the
 * class named by the "class" extra, if one loaded, and finishes. One submit path finishes on
 * failure, and the other keeps a retry snackbar up.
 */
package com.normeno.rc.newsic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.normeno.rc.newsic.data.model.AppUser;

import onboarding.AddProfilePictureFragment;
import onboarding.EnterNameFragment;
import onboarding.SelectGenderFragment;

import app.util.LoginCallback;
import app.util.NewsUtils;
import app.util.SessionManager;

import normeno.news.R;

public class EditProfileActivity extends AppCompatActivity
        implements
        EnterNameFragment.NameEntryListener,
        SelectGenderFragment.GenderSelectionListener,
        AddProfilePictureFragment.ProfilePictureListener
{
    private Fragment nameFragment;
    private Fragment genderFragment;
    private Fragment imageFragment;

    private AppUser user;
    /**
     * Loaded from the "class" extra by name. It stays null if the extra is missing or the class
     * can't be found, and then a successful save only finishes.
     */
    private Class nextActivityClass;
    private ProgressBar progressBar;
    private View progressOverlay;

    FrameLayout fragmentHolder;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extras bundle or class name throws here, and the catch turns that into a
            // null class.
            nextActivityClass = Class.forName(getIntent().getExtras().getString("class"));
        } catch (Exception e) {
            nextActivityClass = null;
            e.printStackTrace();
        }

        setContentView(R.layout.activity_edit_profile);
        fragmentHolder = findViewById(R.id.fragmentHolder);

        nameFragment = new EnterNameFragment();
        imageFragment = new AddProfilePictureFragment();
        genderFragment = new SelectGenderFragment();

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        progressOverlay = findViewById(R.id.view5);
        progressOverlay.setVisibility(View.GONE);
        // While visible, the overlay swallows all touches so the fragments can't be used during a
        // save.
        progressOverlay.setOnTouchListener(EditProfileActivity::ignoreTouch);

        NewsUtils.doNothing(this);
        user = SessionManager.getInstance(this).getUser2(this);
        // Without a session user nothing can be edited, so the screen closes straight away.
        if (user == null) {
            Toast.makeText(this, "ERROR: user info not found!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // After recreation the entered fields are restored and the restored fragments stay shown.
        if (savedInstanceState != null) {
            String savedName = savedInstanceState.getString("editProfileName");
            if (savedName != null)
                user.setName(savedName);
            // -1 marks an unset gender. A saved gender is applied only when the reloaded user has
            // none; for example, saved 1 with reloaded -1 gives gender 1 and type "1".
            int savedGender = savedInstanceState.getInt("editProfileGender", -1);
            if (user.getGender() == -1 && savedGender != -1) {
                user.setGender(savedGender);
                user.setType(Integer.toString(savedGender));
            }
            return;
        }

        // The first missing field decides the first step. If name, gender and picture are all set,
        // no fragment is shown.
        if (user.getName() == null)
            showFragment(nameFragment);
        else if (user.getGender() == -1)
            showFragment(genderFragment);
        else if (user.getImageURLRoot() == null)
            showFragment(imageFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (user != null) {
            outState.putString("editProfileName", user.getName());
            outState.putInt("editProfileGender", user.getGender());
        }
    }

    @Override
    public void onNameEntered(String name) {
        user.setName(name);
        if (user.getGender() == -1)
            showFragment(genderFragment);
        else if (user.getImageURLRoot() == null)
            showFragment(imageFragment);
        else
            submitProfileWithRetry();
    }

    @Override
    public void onGenderSelected(int gender) {
        user.setGender(gender);
        user.setType(Integer.toString(gender));
        if (user.getImageURLRoot() == null)
            showFragment(imageFragment);
        else
            submitProfileWithRetry();
    }

    @Override
    public void onNext() {
        // The picture fragment stores its result on the session's user, so the three image fields
        // are read from there into this user before submitting.
        AppUser u = SessionManager.getInstance(this).getUser2(this);
        user.setImageURLRoot(u.getImageURLRoot());
        user.setImageExt(u.getImageExt());
        user.setImageVersion(u.getImageVersion());
        submitProfileWithRetry();
    }

    /**
     * Each step is added to the back stack, so popFragmentOrFinish can step back through them.
     */
    void showFragment(Fragment f) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentHolder, f)
                .addToBackStack(null)
                .commit();
    }

    void popFragmentOrFinish() {
        FragmentManager fm = getSupportFragmentManager();
        // When the manager holds one fragment, back both pops it and closes the screen. Otherwise
        // it only returns to the previous step.
        if (fm.getFragments().size() == 1) {
            fm.popBackStack();
            finish();
        } else {
            fm.popBackStack();
        }
    }

    @Override
    public void onBack() {
        popFragmentOrFinish();
    }

    @Override
    public void onBack2() {
        popFragmentOrFinish();
    }

    @Override
    public void onBack3() {
        popFragmentOrFinish();
    }

    @Override
    public void onSkip() {
        // Submits at once, without retry, whatever fields are still missing.
        submitProfile();
    }

    @Override
    public void onSkip2() {
        // Skipping here still moves on to the picture step if there is no image yet.
        if (user.getImageURLRoot() == null)
            showFragment(imageFragment);
        else
            submitProfile();
    }

    @Override
    public void onSkip3() {
        // Skipping here moves on to gender, then picture, if those are still missing.
        if (user.getGender() == -1)
            showFragment(genderFragment);
        else if (user.getImageURLRoot() == null)
            showFragment(imageFragment);
        else
            submitProfile();
    }

    /**
     * Save without retry. Success moves on as usual, but failure hides the progress views and
     * closes the screen without starting the next activity.
     */
    void submitProfile() {
        progressBar.setVisibility(View.VISIBLE);
        progressOverlay.setVisibility(View.VISIBLE);
        NewsUtils.updateUserProfile(user, new LoginCallback(){
            @Override
            public void onSuccess() {
                if (nextActivityClass != null)
                    startActivity(new Intent(EditProfileActivity.this, nextActivityClass));
                finish();
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
                finish();
            }
        }, this);
    }

    /**
     * Save with retry. On failure the screen stays open with an indefinite snackbar, and its
     * action resubmits the same user object.
     */
    void submitProfileWithRetry() {
        progressBar.setVisibility(View.VISIBLE);
        progressOverlay.setVisibility(View.VISIBLE);
        NewsUtils.updateUserProfile(user, new LoginCallback(){
            @Override
            public void onSuccess() {
                if (nextActivityClass != null)
                    startActivity(new Intent(EditProfileActivity.this, nextActivityClass));
                finish();
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);

                Snackbar.make(fragmentHolder, "server connection failed!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("retry", v -> onRetry(v)).show();
            }

            private void onRetry(View v) {
                // Calls the outer method, so each attempt shows the progress views again and uses
                // a new callback.
                submitProfileWithRetry();
            }

        }, this);
    }

    private static boolean ignoreTouch(View v, MotionEvent e) {
        return true;
    }
}
