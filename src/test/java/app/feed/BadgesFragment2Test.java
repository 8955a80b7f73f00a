package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.BadgeShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeno.news.R;
import okhttp3.FormBody;

/** Collecting a badge from the own profile: the stand-in keeps it and the badge is shown to share. */
@RunWith(RobolectricTestRunner.class)
public class BadgesFragment2Test {

    /** As BadgesFragment2 reads badge/v1/badges/: total is 0 until achieved, collected reaches it once collected (status 1). */
    private static boolean writerCollected() {
        for (JsonElement b : StandIn.get("badge/v1/badges/").getAsJsonArray()) {
            if (b.getAsJsonObject().get("key").getAsString().equals("writer")) {
                return b.getAsJsonObject().get("total").getAsInt() > 0
                        && b.getAsJsonObject().get("collected").getAsInt() == b.getAsJsonObject().get("total").getAsInt();
            }
        }
        return false;
    }

    @Test
    public void aCompleteBadgeIsCollectedAndOpenedToShare() throws Exception {
        signIn("+8801710000002", "writer-pass-2");
        // The writer has published a piece, which completes the "Writer" badge.
        StandIn.post("news/v1/articles/", new FormBody.Builder().add("title", "Harbor clean-up day").add("type", "1").add("topics", "12").build());
        MainActivity activity = startApp();
        activity.showSourceFragment(new SourceFragment(), 102);
        SourceFragment profile = waitForScreen(activity, SourceFragment.class);
        waitFor(() -> context().getSharedPreferences("BADGE", 0).getString("BADGE_LIST", "null").contains("writer")
                && profile.requireView().findViewById(R.id.collectBadge).getVisibility() == View.VISIBLE);
        profile.requireView().findViewById(R.id.collectBadge).performClick();

        RecyclerView badges = waitForScreen(activity, CollectBadgeFragment.class).requireView().findViewById(R.id.sessions);
        waitFor(() -> rows(badges) == 4 && badges.getChildCount() == 4);
        View writer = null;
        for (int i = 0; i < badges.getChildCount(); i++) {
            if (text(badges.getChildAt(i), R.id.name).equals("Writer")) writer = badges.getChildAt(i);
        }
        assertEquals(false, writerCollected());
        // Achieved but not collected (status 2): the row offers its points to collect.
        assertEquals(context().getString(R.string.badgePoint, 1), text(writer, R.id.player_position));
        writer.findViewById(R.id.collected).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(BadgeShareActivity.class.getName(), share.getComponent().getClassName());
        String section = null;
        for (JsonElement b : StandIn.get("static/badges.json").getAsJsonObject().getAsJsonArray("badges")) {
            if (b.getAsJsonObject().get("key").getAsString().equals("writer")) section = b.getAsJsonObject().get("section").getAsString();
        }
        assertEquals("Writer (" + section + ")", share.getStringExtra("badgeName"));
        assertEquals(2, share.getIntExtra("status", 0));
        assertEquals(true, writerCollected());
    }
}
