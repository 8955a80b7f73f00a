package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

/** A source's profile: its name, counts and topic tabs from the stand-in, and a follow it counts. */
@RunWith(RobolectricTestRunner.class)
public class SourceFragmentTest {

    private static JsonObject profile(int id) {
        return StandIn.get("news/v1/articles/source/?id=" + id + "&with_topics=true&page=1&with_profile=true&unpublished=false")
                .getAsJsonObject();
    }

    @Test
    public void theProfileShowsTheStandInsCountsAndTopicsAndAFollowIsCounted() throws Exception {
        signIn("+8801710000001", "reader-pass-1");
        MainActivity activity = startApp();
        activity.showSourceFragment(new SourceFragment(), 2);
        View screen = waitForScreen(activity, SourceFragment.class).requireView();
        JsonObject before = profile(2);
        JsonObject source = before.getAsJsonObject("profile");
        waitFor(() -> text(screen, R.id.fullName).equals(source.get("name").getAsString()));
        int followers = source.get("followers").getAsInt();
        assertEquals(String.valueOf(followers), text(screen, R.id.total_followers));
        assertEquals(source.get("posts").getAsString(), text(screen, R.id.total_post));

        // One tab for all of the source's articles, then one per topic it writes on.
        List<String> tabs = new ArrayList<>();
        TabLayout tabLayout = screen.findViewById(R.id.tabs);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        expected.add("All");
        for (JsonElement t : before.getAsJsonArray("topics")) expected.add(t.getAsJsonObject().get("name").getAsString());
        assertEquals(expected, tabs);

        TextView follow = screen.findViewById(R.id.follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        waitFor(() -> text(screen, R.id.total_followers).equals(String.valueOf(followers + 1)));
        waitFor(() -> profile(2).getAsJsonObject("me").get("following").getAsBoolean());
        assertEquals(followers + 1, profile(2).getAsJsonObject("profile").get("followers").getAsInt());
        assertEquals("Following", follow.getText().toString());
    }
}
