package com.normeno.rc.newsic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.feed.Backend;
import app.util.PrefsUtil;

import com.google.gson.JsonArray;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;

import normeno.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The swipe deck of the latest news (V1), opened by the feed's swipe-mode button (LiveFeedAdapter). */
@RunWith(RobolectricTestRunner.class)
public class LatestNewsWithAnimationActivityTest {

    @Test
    public void showsTheLatestNewsNewestFirstAndNextMovesToTheFollowingCard() throws Exception {
        Backend.start();
        JsonArray articles = Backend.get("news/v5/feed/?time=1000&older=false&page=1&with_topic_list=true", null)
                .getAsJsonObject().getAsJsonArray("articles");

        LatestNewsWithAnimationActivity activity = Robolectric.buildActivity(LatestNewsWithAnimationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestNewsWithAnimationActivity.class)).setup().get();
        RecyclerView deck = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> deck.findViewHolderForAdapterPosition(0) != null);

        View top = deck.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title(articles, 0), text(top, R.id.title));
        assertEquals(title(articles, 1), text(top, R.id.nextNewsTile));

        // A tap on the story brings up the card's bar; its "next" swipes the card away.
        top.findViewById(R.id.title).performClick();
        assertEquals(View.VISIBLE, top.findViewById(R.id.news_next).getVisibility());
        top.findViewById(R.id.news_next).performClick();
        Backend.waitFor(() -> title(articles, 1).equals(topTitle(deck)));
        assertEquals(title(articles, 1), topTitle(deck));
        assertEquals(articles.size() - 1, deck.getAdapter().getItemCount());
    }

    @Test
    public void afterTheLastCardTheDeckStartsAgainWithEveryCard() throws Exception {
        Backend.start();
        JsonArray articles = Backend.get("news/v5/feed/?time=1000&older=false&page=1&with_topic_list=true", null)
                .getAsJsonObject().getAsJsonArray("articles");
        // The reader's last top-news time lies between the third and the fourth newest article,
        // so the deck holds the three newest (the deck asks for what came 1000 s after it).
        PrefsUtil.putLong2(RuntimeEnvironment.getApplication(), AppConstants.lastTopTimeKey,
                (seconds(articles, 2) + seconds(articles, 3)) / 2 - 1000);

        LatestNewsWithAnimationActivity activity = Robolectric.buildActivity(LatestNewsWithAnimationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestNewsWithAnimationActivity.class)).setup().get();
        RecyclerView deck = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> deck.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, deck.getAdapter().getItemCount());
        next(deck, title(articles, 1));
        next(deck, title(articles, 2));

        // The last card stays on top, the two read cards behind it again, the first of them next.
        Backend.waitFor(() -> deck.getAdapter().getItemCount() == 3);
        assertEquals(title(articles, 2), topTitle(deck));
        assertEquals(title(articles, 0), text(deck.findViewHolderForAdapterPosition(0).itemView, R.id.nextNewsTile));
        next(deck, title(articles, 0));
        assertEquals(2, deck.getAdapter().getItemCount());
    }

    @Test
    public void theFiveShareButtonsShareToFiveDifferentApps() throws Exception {
        Backend.start();
        // A phone with five apps that take shared text, three of them the app's preferred ones.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[] labels = {"WhatsApp", "Viber", "Messenger", "Notes", "Mail"};
        for (int i = 0; i < labels.length; i++) {
            PackageInfo app = new PackageInfo();
            app.packageName = "app.share" + i;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = labels[i];
            apps.installPackage(app);
            ComponentName send = new ComponentName(app.packageName, app.packageName + ".Send");
            apps.addActivityIfNotPresent(send);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("text/plain");
            apps.addIntentFilterForActivity(send, filter);
        }

        LatestNewsWithAnimationActivity activity = Robolectric.buildActivity(LatestNewsWithAnimationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LatestNewsWithAnimationActivity.class)).setup().get();
        RecyclerView deck = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> deck.findViewHolderForAdapterPosition(0) != null
                && deck.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);

        View top = deck.findViewHolderForAdapterPosition(0).itemView;
        Set<String> sharedTo = new HashSet<>();
        for (int share : new int[]{R.id.share1, R.id.share2, R.id.share3, R.id.share4, R.id.share5}) {
            top.findViewById(share).performClick();
            sharedTo.add(shadowOf(activity).getNextStartedActivity().getPackage());
        }
        assertEquals("apps behind the five share buttons: " + sharedTo, 5, sharedTo.size());
    }

    /** Taps the top card's "next" and waits for the given card on top. */
    private static void next(RecyclerView deck, String title) {
        View top = deck.findViewHolderForAdapterPosition(0).itemView;
        top.findViewById(R.id.title).performClick();
        top.findViewById(R.id.news_next).performClick();
        Backend.waitFor(() -> title.equals(topTitle(deck)));
    }

    private static long seconds(JsonArray articles, int index) {
        return Instant.parse(articles.get(index).getAsJsonObject().get("published_time").getAsString()).getEpochSecond();
    }

    private static String title(JsonArray articles, int index) {
        return articles.get(index).getAsJsonObject().get("title").getAsString();
    }

    private static String topTitle(RecyclerView deck) {
        RecyclerView.ViewHolder top = deck.findViewHolderForAdapterPosition(0);
        return top == null ? null : text(top.itemView, R.id.title);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
