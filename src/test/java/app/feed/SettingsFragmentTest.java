package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.constants.AppConstants;
import app.data.local.NewsEntity;
import app.home.HomeTopicFragment;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import normeno.news.R;

/** Settings from "More": languages and alerts kept, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void languagesAndAlertsAreKeptAndTheScreensFollowTheAppLanguage() throws Exception {
        MainActivity activity = startApp();
        click(openMore(activity), R.id.settings);
        SettingsFragment settings = waitForScreen(activity, SettingsFragment.class);
        assertEquals("v1.0", text(settings.requireView(), R.id.version_number));

        click(settings, R.id.app_language_bangla);
        assertEquals("bn", NewsUtils.getLanguage(activity));

        click(settings, R.id.language_title_layer);
        click(settings, R.id.english_layer);
        assertFalse(PrefsUtil.getBoolean2(activity, AppConstants.englishEnabledKey, true));
        assertEquals("Bangla", text(settings.requireView(), R.id.selected_language));

        // Alerts off and on again: briefing and quiz alerts come back with them.
        click(settings, R.id.switch_push_notify);
        click(settings, R.id.switch_push_notify);
        click(settings, R.id.live_score__notify);
        click(settings, R.id.live_score_update_notify);
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.sharedPrefName, 0);
        assertTrue(prefs.getBoolean(AppConstants.getCricketNotificationKey, false));
        assertFalse(NewsUtils.isSportsVisible(prefs));
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.containsAll(Arrays.asList("tp-briefing", "quiz", "cricket-alert2")));
        assertFalse(topics.contains("live-cricket"));

        // Back on "More", today's date reads in Bangla.
        activity.onBackPressed();
        HomeTopicFragment more = waitForScreen(activity, HomeTopicFragment.class);
        assertTrue(text(more.requireView(), R.id.date).matches(".*[\u09e6-\u09ef].*"));
    }

    @Test
    public void logoutEndsTheSessionEmptiesTheStoredNewsAndClosesTheApp() throws Exception {
        signIn("+8801710000001", "reader-pass-1");
        MainActivity activity = startApp();
        NewsEntity kept = new NewsEntity();
        kept.setAid("kept-before-logout");
        kept.setTitle("Kept");
        News_room_database.getDatabase(activity).getArticleDao().insertNews(kept);

        click(openMore(activity), R.id.settings);
        SettingsFragment settings = waitForScreen(activity, SettingsFragment.class);
        assertEquals("Demo Reader", text(settings.requireView(), R.id.fullName));
        click(settings, R.id.logout_layer);
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();

        waitFor(activity::isFinishing);
        assertFalse(SessionManager.getInstance(activity).isLoggedIn(activity));
        try (Cursor c = News_room_database.getDatabase(activity).getOpenHelper().getReadableDatabase()
                .query("SELECT aid FROM news WHERE aid = ?", new Object[]{"kept-before-logout"})) {
            assertEquals(0, c.getCount());
        }
    }
}
