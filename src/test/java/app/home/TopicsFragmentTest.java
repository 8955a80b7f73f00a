package app.home;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import app.feed.StandIn;
import app.util.PrefsUtil;
import normeno.news.R;

/** Topics and sources from a news alert's "manage" button: a source followed and belled at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicsFragmentTest {

    /** The stand-in's channel of the given name, as the signed-in user sees it. */
    private static JsonObject channel(String name) {
        for (JsonElement c : StandIn.get("news/v1/channels/?type=source").getAsJsonArray()) {
            if (c.getAsJsonObject().get("name").getAsString().equals(name)) return c.getAsJsonObject();
        }
        return null;
    }

    /** Whether the row of the list that shows the given name shows its bell on. */
    private static boolean belled(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.textViewTopicName).equals(name)) return row.findViewById(R.id.ivBellIcon).isSelected();
        }
        return false;
    }

    @Test
    public void aSourceFollowedAndBelledIsKeptByTheStandIn() throws Exception {
        signIn("+8801710000003", "quiz-pass-3");
        PrefsUtil.putBoolean3(context(), AppConstants.onBoardingScreenShowedKey, true);
        Intent manage = new Intent(context(), MainActivity.class).putExtra("topics", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, manage).setup().get();
        RecyclerView list = waitForScreen(activity, TopicsFragment.class).requireView().findViewById(R.id.rvBriefing);
        waitFor(() -> rows(list) == 4 && list.getChildCount() > 0);

        View row = list.getChildAt(0);
        String name = text(row, R.id.textViewTopicName);
        assertEquals(false, channel(name).get("following").getAsBoolean());
        row.findViewById(R.id.btnFollowing).performClick();
        waitFor(() -> channel(name).get("following").getAsBoolean());
        // The list is drawn again from the app's database while the topics' fetch stores them,
        // so the button shows the stored state until the follow is saved there too.
        waitFor(() -> text(row, R.id.btnFollowing).equals("Following"));

        row.findViewById(R.id.ivBellIcon).performClick();
        waitFor(() -> channel(name).get("bell").getAsBoolean());
        // The list is drawn again from the app's database once the bell is saved there.
        waitFor(() -> belled(list, name));
    }
}
