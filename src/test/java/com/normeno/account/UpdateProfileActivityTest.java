package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.typeInto;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.galleryPicture;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.model.AppUser;

import app.feed.SourceFragment;
import app.home.MoreScreens;
import app.util.SessionManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile on one screen, from the edit button of one's own profile (More, the photo). */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
        signInWithCode(openGate(), "01710000002");
    }

    /** The screen as the edit button of one's own profile (More, the photo) opens it. */
    private static UpdateProfileActivity openEditScreen() throws Exception {
        MainActivity main = MoreScreens.startApp();
        MoreScreens.click(MoreScreens.openMore(main), R.id.profile);
        SourceFragment profile = screen(main, SourceFragment.class);
        // the screens started before it (another app's, without a component) are passed over
        Intent[] edit = new Intent[1];
        waitFor(() -> {
            profile.requireView().findViewById(R.id.edit).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(UpdateProfileActivity.class.getName()))
                edit[0] = next;
            return edit[0] != null;
        });
        return Robolectric.buildActivity(UpdateProfileActivity.class, edit[0]).setup().get();
    }

    @Test
    public void theServersProfileIsShownAndTheChangedNameAndEmailSaved() throws Exception {
        UpdateProfileActivity screen = openEditScreen();
        // the server's profile (the email is not in the intent), before it is edited
        waitFor(() -> text(screen.getWindow().getDecorView(), ViewIds.emailInput).equals("writer@demo.test"));
        assertEquals("Demo Writer", text(screen.getWindow().getDecorView(), ViewIds.nameInput));

        // each field opens with its edit button, then takes the typing; male is picked
        tap(screen.findViewById(ViewIds.nameEditButton));
        typeInto(screen.findViewById(ViewIds.nameInput), "Demo Writer Khan");
        tap(screen.findViewById(ViewIds.emailEditButton));
        typeInto(screen.findViewById(ViewIds.emailInput), "khan@demo.test");
        tap(screen.findViewById(ViewIds.maleButton));
        tap(screen.findViewById(ViewIds.submitLabel));
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String auth = SessionManager.getInstance(context()).getAuthToken(context());
        JsonObject me = asUser("users/v1/me/", auth);
        assertEquals("Demo Writer Khan", me.get("name").getAsString());
        assertEquals("khan@demo.test", me.get("email").getAsString());
        assertEquals(1, me.get("gender").getAsInt());
        AppUser kept = SessionManager.getInstance(context()).getUser2(context());
        assertEquals("Demo Writer Khan", kept.getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsUploadedWithItsProgressShownToTheEnd() throws Exception {
        UpdateProfileActivity screen = openEditScreen();
        File picture = galleryPicture(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen.findViewById(ViewIds.imageEditButton));
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.galleryOption));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ProgressBar progress = screen.findViewById(ViewIds.uploadProgress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // the photo, a small file, is sent whole: the bar has reached its end
        assertEquals(100, progress.getProgress());
    }
}
