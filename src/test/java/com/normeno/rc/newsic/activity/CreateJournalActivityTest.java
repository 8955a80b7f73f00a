package com.normeno.rc.newsic.activity;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.constants.AppConstants;
import app.feed.MojoLeaderboardFragment;
import app.feed.StandIn;
import normeno.news.R;

/** A MoJo journal post from the leaderboard: a gallery photo, title, details, published and kept. */
@RunWith(RobolectricTestRunner.class)
public class CreateJournalActivityTest {

    /** The next screen this one started for a result: the one with the given action, or any. */
    private static Intent started(Activity activity, String action) {
        for (ShadowActivity.IntentForResult i = shadowOf(activity).getNextStartedActivityForResult(); i != null;
             i = shadowOf(activity).getNextStartedActivityForResult()) {
            if (i.requestCode >= 0 && (action == null || action.equals(i.intent.getAction()))) return i.intent;
        }
        return null;
    }

    @Test
    public void aPostWithAGalleryPhotoIsPublishedUnderTheWriterAndKeptOnTheDevice() throws Exception {
        signIn("+8801710000004", "walk-pass-4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.runtimePermissions);
        // A gallery app that answers "pick a picture".
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(gallery, pick);

        MainActivity main = startApp();
        main.showBookmarksFragment(new MojoLeaderboardFragment());
        waitForScreen(main, MojoLeaderboardFragment.class).requireView().findViewById(R.id.create_post).performClick();
        Activity create = Robolectric.buildActivity(CreateJournalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        create.findViewById(R.id.ivImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent chooser = started(create, Intent.ACTION_CHOOSER);
        File photo = new File(create.getCacheDir(), "harbor.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        create.findViewById(R.id.btnNext).performClick();
        create.findViewById(R.id.nextActivity).performClick();
        Intent next = started(create, null);
        assertEquals(Uri.fromFile(photo), next.getParcelableExtra("photoURI"));

        Activity journal = Robolectric.buildActivity(UserJournalInfoActivity.class, next).setup().get();
        Spinner topics = journal.findViewById(R.id.spinner1);
        int topicCount = StandIn.get("news/v1/channels/?type=topic").getAsJsonArray().size();
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == topicCount);
        ((EditText) journal.findViewById(R.id.title)).setText("Harbor at dawn");
        journal.findViewById(R.id.btnNext).performClick();
        ((EditText) journal.findViewById(R.id.detail)).setText("Fog lifting over the boats.");
        journal.findViewById(R.id.btnNext).performClick();
        journal.findViewById(R.id.btnPublish).performClick();
        waitFor(() -> journal.findViewById(R.id.successScreen).getVisibility() == View.VISIBLE);

        // The stand-in has the post under the writer, with the uploaded photo and the first topic.
        JsonObject posted = null;
        for (JsonElement a : StandIn.get("news/v1/articles/source/?id=104&with_topics=false&page=1&with_profile=false&unpublished=false")
                .getAsJsonObject().getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("title").getAsString().equals("Harbor at dawn")) posted = a.getAsJsonObject();
        }
        assertEquals("Fog lifting over the boats.", posted.get("summary").getAsString());
        assertTrue(posted.get("image").getAsString().contains("/media/"));
        assertEquals(2, posted.get("image_type").getAsInt());

        // The post is kept on the device as a record of the writer's own posts.
        waitFor(() -> {
            try (Cursor c = News_room_database.getDatabase(context()).getOpenHelper().getReadableDatabase()
                    .query("SELECT code FROM SessionRecord WHERE code = ?", new Object[]{"Harbor at dawn"})) {
                return c.getCount() == 1;
            }
        });
    }
}
