package com.normeno.rc.newsic.activity;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.tap;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.galleryPicture;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithCode;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.normeno.account.AccountScreens;
import com.normeno.rc.newsic.data.model.AppUser;

import app.util.SessionManager;

import java.io.File;

import normeno.news.R;
import onboarding.AddProfilePictureFragment;
import onboarding.EnterNameFragment;
import onboarding.SelectGenderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The app's onboarding after a sign-in of a user without a name or photo: name, gender, photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void aNewUserSignsInAndTheNameGenderAndGalleryPhotoEnteredAreSaved() throws Exception {
        // A signed-out user at the login gate signs up with a new number and the code sent.
        AccountScreens.Gate gate = openGate();
        signInWithCode(gate, "01712346006");

        Intent next = shadowOf(gate.login).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        EditProfileActivity onboarding = Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
        View name = screen(onboarding, EnterNameFragment.class).requireView();
        type(name, R.id.name, "Nasima Akter");
        click(name, R.id.next);
        View gender = screen(onboarding, SelectGenderFragment.class).requireView();
        tap(gender.findViewById(R.id.female));
        assertEquals(R.drawable.female_selected, shadowOf(((ImageView) gender.findViewById(R.id.female)).getDrawable()).getCreatedFromResId());
        tap(gender.findViewById(R.id.next));

        // The gallery: a picker app, the permissions granted, and a picture chosen.
        File picture = galleryPicture(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View photo = screen(onboarding, AddProfilePictureFragment.class).requireView();
        click(photo, R.id.upload);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gallery);
        ShadowActivity.IntentForResult pick = shadowOf(onboarding).getNextStartedActivityForResult();
        shadowOf(onboarding).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> photo.findViewById(R.id.next).isEnabled());
        click(photo, R.id.next);
        waitFor(onboarding::isFinishing);

        String auth = SessionManager.getInstance(context()).getAuthToken(context());
        JsonObject me = asUser("users/v1/me/", auth);
        assertEquals("Nasima Akter", me.get("name").getAsString());
        assertEquals("the gender picked (0, female)", "0", me.get("gender").toString());
        AppUser kept = SessionManager.getInstance(context()).getUser2(context());
        assertEquals("Nasima Akter", kept.getName());
        assertNotNull(kept.getImageURLRoot());
        assertEquals(me.get("image").getAsString(), kept.getImageURLRoot());
    }
}
