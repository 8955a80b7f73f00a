package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.article.NewsViewModel;
import app.feed3.CardBackgroundViewHolder;
import app.home.MoreScreens;
import normeno.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The live updates page, opened from the feed's live button (MainActivity.showAboutFragment). Drawn
 * natively: the legacy graphics would send every tap on the feed to its hidden new-stories banner,
 * which is scaled to nothing once the feed scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveDetailsFragmentTest {

    @Test
    public void showsTheLiveTitleRowsStoriesCardsAndArticlesInTheirPlaces() throws Exception {
        FeedScreens.newUser();
        JsonObject live = FeedScreens.get("news/v1/live/details/?page=1");
        JsonObject card = live.getAsJsonArray("top").get(0).getAsJsonObject().getAsJsonObject("data");
        // The page lists the live card's rows, the stories block and the articles; each card of
        // the page goes in at its position.
        List<String> expected = new ArrayList<>();
        for (JsonElement row : card.getAsJsonArray("rows")) expected.add(row.getAsJsonObject().get("title").getAsString());
        expected.add(live.getAsJsonArray("top").get(1).getAsJsonObject().get("title").getAsString());
        expected.addAll(FeedScreens.titles(live, "articles"));
        TreeMap<Integer, String> cards = new TreeMap<>();
        for (JsonElement c : live.getAsJsonArray("cards")) {
            cards.put(c.getAsJsonObject().get("position").getAsInt(),
                    c.getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("title").getAsString());
        }
        cards.forEach((position, title) -> expected.add(position % 10, title));

        // the feed's live button, tapped on its label
        MainActivity activity = MoreScreens.startApp();
        RecyclerView feed = ((TopStoriesFragment3) NewsViewModel.pageFragment).feedList;
        Backend.waitFor("the live button", () -> FeedScreens.row(feed, CardBackgroundViewHolder.class) != null);
        View button = MoreScreens.rowInView(feed, FeedScreens.row(feed, CardBackgroundViewHolder.class).getAdapterPosition());
        MoreScreens.tap(button.findViewById(R.id.title));
        Backend.waitFor("the live page", () -> activity.findViewById(R.id.articles_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.articles_rv)).getAdapter().getItemCount() == expected.size());
        RecyclerView list = activity.findViewById(R.id.articles_rv);

        assertEquals(card.getAsJsonObject("title").get("text").getAsString(),
                ((TextView) activity.findViewById(R.id.topicName)).getText().toString());
        for (int i = 0; i < expected.size(); i++) {
            list.scrollToPosition(i);
            Backend.pump(20);
            String shown = textOf(list.findViewHolderForAdapterPosition(i).itemView);
            assertTrue("row " + i + " shows " + expected.get(i) + ": " + shown, shown.contains(expected.get(i)));
        }
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
