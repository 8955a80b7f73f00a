package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.idle;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.galleryPicture;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import app.feed.Backend;

import java.io.File;
import java.util.Calendar;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile wizard a signed-in user without a name meets at the login gate (the quiz's gate asks
 * for a login even when signed in: SessionManager.requireLoginForQuiz): name, then a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest {

    private String auth;

    @Before
    public void setUp() throws Exception {
        newInstall();
        auth = Backend.signIn(context(), "+8801719000301");
    }

    /** The wizard as the gate opens it for the signed-in user without a name. */
    private static EditProfileActivity openWizard() {
        return openWizard(null);
    }

    /** The same wizard, asked by its host for the given steps instead. */
    private static EditProfileActivity openWizard(TreeMap<AuthManager.EditProfileRequestCode, String> steps) {
        LoginActivity gate = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("for_quiz", true)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(EditProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        if (steps != null) started.intent.putExtra("key_name_edit_profile_activity_requested_fragment_map", steps);
        return Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
    }

    @Test
    public void theNameAndAGalleryPhotoAreSavedToTheAccount() throws Exception {
        EditProfileActivity wizard = openWizard();
        View name = screen(wizard, EditNameFragment.class).getView();
        type(name, R.id.first_name_field_id, "Rahim");
        type(name, R.id.last_name_field_id, "Uddin");
        click(name, R.id.update_name_button_id);

        // The gallery: a picker app, the storage permissions granted, and a picture chosen.
        File picture = galleryPicture(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View photo = screen(wizard, UploadProfileImageFragment.class).getView();
        tap(photo.findViewById(R.id.galleryButton));
        ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> !asUserQuietly("users/v1/me/").get("image").isJsonNull());

        click(photo, R.id.bottomMainButton);
        waitFor(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        JsonObject me = asUser("users/v1/me/", auth);
        assertEquals("Rahim Uddin", me.get("name").getAsString());
        assertFalse(me.get("image").isJsonNull());
        // The account's session keeps the name: the user now counts as fully signed in.
        assertTrue(AuthManager.getInstance(context()).isLoggedIn(true));
    }

    /** The name rules, shown while typing: digits, a letter three times running, more than 45 characters. */
    @Test
    public void invalidNamesAreRefused() throws Exception {
        EditProfileActivity wizard = openWizard();
        EditNameFragment fragment = screen(wizard, EditNameFragment.class);
        View name = fragment.getView();
        type(name, R.id.first_name_field_id, "Rah1m");
        assertEquals(wizard.getString(R.string.name_vaidation_error_1), text(name, R.id.errorText));
        type(name, R.id.first_name_field_id, "Raaahim");
        assertEquals(wizard.getString(R.string.name_vaidation_error_2), text(name, R.id.errorText));
        type(name, R.id.first_name_field_id, "Rahimuddinchowdhuryabdullahalmamunbhuiyankhans");
        assertEquals(wizard.getString(R.string.full_name_character_limit_exceeded), text(name, R.id.errorText));

        // Next with a refused name stays on the name screen and saves nothing.
        type(name, R.id.first_name_field_id, "Raaahim");
        type(name, R.id.last_name_field_id, "Uddin");
        click(name, R.id.update_name_button_id);
        Backend.pump(500);
        assertSame(fragment, screen(wizard, EditNameFragment.class));
        assertTrue(asUser("users/v1/me/", auth).get("name").isJsonNull());
    }

    /** A host may ask for the birth date: the day picked shows and is saved with its calendar month. */
    @Test
    public void theBirthDatePickedIsShownAndSavedWithItsMonth() throws Exception {
        TreeMap<AuthManager.EditProfileRequestCode, String> steps = new TreeMap<>();
        steps.put(AuthManager.EditProfileRequestCode.BIRTH_DATE, "birth_date");
        EditProfileActivity wizard = openWizard(steps);
        View date = screen(wizard, BirthDateFragment.class).getView();
        click(date, R.id.birthDateRow);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, Calendar.JANUARY, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01", text(date, R.id.monthView));

        click(date, R.id.confirmButton);
        waitFor(wizard::isFinishing);
        assertEquals("05-01-2000", asUser("users/v1/me/", auth).get("birth_date").getAsString());
    }

    private JsonObject asUserQuietly(String path) {
        try {
            return asUser(path, auth);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
