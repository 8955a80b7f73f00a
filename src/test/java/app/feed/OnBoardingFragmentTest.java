package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.idle;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.AppConstants;
import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;
import app.util.PrefsUtil;
import normeno.news.R;

/** The first launch's introduction: the alert topics picked there are kept and listed in notification topics. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingFragmentTest {

    private static List<String> keptKeys(TopicSubscriptionDao dao) {
        List<String> keys = new ArrayList<>();
        for (TimestampedEntry e : dao.getAll()) keys.add(e.getKey());
        return keys;
    }

    @Test
    public void topicsPickedInTheIntroductionAreKeptAndListed() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View intro = activity.findViewById(R.id.intro_frame);
        waitFor(() -> intro.findViewById(R.id.btn_next) != null);
        tap(intro.findViewById(R.id.btn_next));
        RecyclerView topics = intro.findViewById(R.id.topicRV);
        waitFor(() -> rows(topics) == 12 && topics.getChildCount() == 12);

        // Top stories is picked from the start; politics is picked here.
        View politics = topics.getChildAt(2);
        assertEquals("রাজনীতি", text(politics, R.id.topic_name));
        politics.performClick();
        TopicSubscriptionDao dao = News_room_database.getDatabase(activity).getTopicSubscriptionDao();
        waitFor(() -> keptKeys(dao).contains("tops") && keptKeys(dao).contains("2"));

        for (int i = 0; i < 3; i++) intro.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(PrefsUtil.getBoolean2(context(), AppConstants.onBoardingScreenShowedKey, false));

        // The kept topics, and the quiz alert, each with its switch on.
        activity.showPlainFragment(new NotificationTopicFragment());
        RecyclerView kept = waitForScreen(activity, NotificationTopicFragment.class).requireView().findViewById(R.id.topic_rv);
        waitFor(() -> rows(kept) == 3 && kept.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(text(kept.getChildAt(i), R.id.name));
            assertTrue(((SwitchCompat) kept.getChildAt(i).findViewById(R.id.switch_btn)).isChecked());
        }
        assertTrue(names.containsAll(Arrays.asList("শীর্ষ খবর", "রাজনীতি")));
        assertEquals("কুইজ", names.get(2));
    }
}
