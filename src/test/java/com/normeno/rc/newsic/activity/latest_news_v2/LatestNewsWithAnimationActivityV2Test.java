package com.normeno.rc.newsic.activity.latest_news_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.Backend;

import com.google.gson.JsonArray;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import newsfeed.ui.NewsViewHolder;

import normeno.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The swipe deck of the latest news (V2), opened by the home feed's swipe-mode button. */
@RunWith(RobolectricTestRunner.class)
public class LatestNewsWithAnimationActivityV2Test {

    @Test
    public void showsTheLatestNewsNewestFirstAndASwipeNamesTheNextStory() throws Exception {
        Backend.start();
        JsonArray articles = Backend.get("news/v5/feed/?time=0&older=true&page=1&with_topic_list=false", null)
                .getAsJsonObject().getAsJsonArray("articles");

        LatestNewsWithAnimationActivityV2 activity = Robolectric.buildActivity(LatestNewsWithAnimationActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestNewsWithAnimationActivityV2.class)).setup().get();
        CardStackView deck = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> firstStory(deck) != null);

        // Ads may stand between the stories; the first story card is the newest article.
        assertEquals(title(articles, 0), firstStory(deck));

        // the deck opens on an ad, so one swipe puts the newest story on top, and the tile names
        // the story after it
        deck.swipe();
        Backend.pump(100);
        assertEquals(title(articles, 0), topStory(deck));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextNews).getVisibility());
        assertEquals(title(articles, 1), ((TextView) activity.findViewById(R.id.nextNewsTile)).getText().toString());
    }

    @Test
    public void theDeckOpenedAgainAfterItsSecondPageShowsTheStoryReached() throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestNewsWithAnimationActivityV2.class);
        ActivityController<LatestNewsWithAnimationActivityV2> first = Robolectric.buildActivity(LatestNewsWithAnimationActivityV2.class, intent).setup();
        CardStackView deck = first.get().findViewById(R.id.recycler_view);
        Backend.waitFor(() -> firstStory(deck) != null);
        // swiping on to five cards before the end brings the second page
        int cards = deck.getAdapter().getItemCount();
        for (int i = 0; i < cards - 5; i++) {
            deck.swipe();
            Backend.pump(20);
        }
        Backend.waitFor(() -> deck.getAdapter().getItemCount() > cards);
        String reached = topStory(deck);
        assertNotNull(reached);
        first.pause().stop().destroy();

        CardStackView again = Robolectric.buildActivity(LatestNewsWithAnimationActivityV2.class, intent).setup().get().findViewById(R.id.recycler_view);
        Backend.pump(100);
        assertEquals(reached, topStory(again));
    }

    /** The story on top of the deck, or null when an ad is. */
    private static String topStory(CardStackView deck) {
        RecyclerView.ViewHolder holder = deck.findViewHolderForAdapterPosition(((CardStackLayoutManager) deck.getLayoutManager()).getTopPosition());
        return holder instanceof NewsViewHolder ? ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString() : null;
    }

    private static String firstStory(RecyclerView deck) {
        if (deck.getAdapter() == null) return null;
        for (int i = 0; i < deck.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = deck.findViewHolderForAdapterPosition(i);
            if (holder instanceof NewsViewHolder) return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
        }
        return null;
    }

    private static String title(JsonArray articles, int index) {
        return articles.get(index).getAsJsonObject().get("title").getAsString();
    }
}
