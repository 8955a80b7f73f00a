package com.normeno.rc.newsic.fragments;

import static app.feed.FeedScreens.briefing;
import static app.feed.FeedScreens.briefingTap;
import static app.feed.FeedScreens.localPage;
import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.login.LoginActivity;
import com.normeno.rc.newsic.utils.PrefsStore;

import app.feed.Backend;
import app.feed.FeedScreens;
import app.feed.SavedNewsFragment;
import app.feed.SettingsFragment;
import app.home.MoreScreens;
import normeno.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The WebView reader as the app shows it, for the briefing of a notification: the page served
 * from the app's assets with the briefing, sharing its link, reading aloud, and saving it for later.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    private ActivityController<MainActivity> app;

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
    }

    /** The app closed, and with its reader the local server on port 8088, which a later test (maybe in another sandbox) needs. */
    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    @Test
    public void aBriefingPushOpensTheBriefingToShareReadAloudAndSaveAfterSignIn() throws Exception {
        JsonObject detail = Backend.get("news/v1/articles/briefing/?aid=a1013&current_version=0", null).getAsJsonObject();
        app = Robolectric.buildActivity(MainActivity.class, briefingTap("a1013")).setup();
        MainActivity activity = app.get();
        ArticleFragment reader = briefing(activity);
        View root = reader.requireView();

        // The page from assets, the briefing it draws from the local server, and the briefing kept.
        assertTrue(localPage("/article/article.html").contains("function showArticle"));
        assertEquals(JsonParser.parseString(detail.get("json").getAsString()), JsonParser.parseString(localPage("/article/article.json")));
        assertEquals("a1013", PrefsStore.getString(activity, "briefing_id", null));

        root.findViewById(R.id.moreShareOption).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(detail.get("share_url").getAsString()));

        // Read aloud in the app's player; saving asks a signed-out reader to sign in.
        root.findViewById(R.id.speak).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_layout).getVisibility());
        saveOption(reader).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theBriefingSavedFromItsOptionsIsListedUnderSavedUntilRemoved() throws Exception {
        MoreScreens.signIn("+8801719990503", null);
        Intent tap = briefingTap("a1006");
        app = Robolectric.buildActivity(MainActivity.class, tap).setup();
        String title = Backend.get("news/v1/articles/details/?aid=a1006&current_version=0", null).getAsJsonObject().get("title").getAsString();

        saveOption(briefing(app.get())).performClick();
        View saved = savedForLater(app.get());
        Backend.waitFor("the briefing under Saved", () -> FeedScreens.texts(saved).contains(title));

        // The notification tapped again, and the saved briefing taken out.
        app.newIntent(tap);
        TextView remove = saveOption(briefing(app.get()));
        assertEquals(app.get().getString(R.string.util_option_remove_saved), remove.getText().toString());
        remove.performClick();
        View emptied = savedForLater(app.get());
        Backend.waitFor("Saved emptied", () -> emptied.findViewById(R.id.saved_news_empty).getVisibility() == View.VISIBLE);
    }

    /** Save (or remove) in the reader's options sheet. */
    private static TextView saveOption(ArticleFragment reader) {
        reader.requireView().findViewById(R.id.option).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog options = ShadowDialog.getLatestDialog();
        return options.findViewById(R.id.util_option_save);
    }

    /** Settings → Saved for later, reached from More. */
    private static View savedForLater(MainActivity activity) {
        click(openMore(activity), R.id.settings);
        click(waitForScreen(activity, SettingsFragment.class), R.id.saved_for_later_layer);
        return waitForScreen(activity, SavedNewsFragment.class).requireView();
    }
}
