package com.normeno.rc.newsic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.Backend;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import normeno.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Polls, opened from the "More" hub as HomeTopicFragment opens them: the deck, and a new user's vote. */
@RunWith(RobolectricTestRunner.class)
public class PollNewsWithAnimationActivityTest {

    @Test
    public void showsThePollsNewestFirstAndAVoteShowsTheStandInTally() throws Exception {
        Backend.start();
        JsonArray polls = Backend.get("news/v3/articles/poll/?time=" + System.currentTimeMillis() / 1000, null)
                .getAsJsonObject().getAsJsonArray("articles");
        JsonObject first = polls.get(0).getAsJsonObject();

        PollNewsWithAnimationActivity activity = Robolectric.buildActivity(PollNewsWithAnimationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PollNewsWithAnimationActivity.class)).setup().get();
        RecyclerView deck = activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> deck.findViewHolderForAdapterPosition(0) != null);

        assertEquals(polls.size(), deck.getAdapter().getItemCount());
        View top = deck.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.get("title").getAsString(), text(top, R.id.title));
        assertEquals(first.get("question").getAsString(), text(top, R.id.poolTitle));
        assertEquals(first.get("option1").getAsString(), text(top, R.id.option1));
        assertEquals(polls.get(1).getAsJsonObject().get("title").getAsString(), text(top, R.id.nextNewsTile));

        // The vote asks a new user to sign in first, and goes in once they have.
        top.findViewById(R.id.option1).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        String auth = Backend.signIn(activity, "+8801719990001");
        shadowOf(activity).receiveResult(login.intent, 99, null);

        String pollPath = "poll/v1/polls/" + first.get("poll_id").getAsInt() + "/details/";
        Backend.waitFor(() -> {
            try {
                return Backend.get(pollPath, auth).getAsJsonObject().get("me").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject results = Backend.get(pollPath, auth).getAsJsonObject().getAsJsonObject("results");
        int one = results.get("option_1").getAsInt();
        int two = results.get("option_2").getAsInt();
        assertEquals(first.get("option1_result").getAsInt() + 1, one);
        assertEquals(View.VISIBLE, top.findViewById(R.id.voteCount).getVisibility());
        assertEquals(one * 100 / (one + two) + "%", text(top, R.id.perchantageOption1));
        assertEquals(two * 100 / (one + two) + "%", text(top, R.id.perchantageOption2));
    }

    @Test
    public void withNoPollsTheScreenSaysSoInsteadOfCrashing() throws Exception {
        // A backend with no polls yet (its seed less the poll articles) answers with no list.
        Path seed = Files.createTempDirectory("no-polls");
        for (File file : new File("stubs/data").listFiles()) Files.copy(file.toPath(), seed.resolve(file.getName()));
        JsonArray articles = new JsonArray();
        for (JsonElement a : JsonParser.parseString(Files.readString(seed.resolve("articles.json"))).getAsJsonArray()) {
            if (!a.getAsJsonObject().has("poll")) articles.add(a);
        }
        Files.writeString(seed.resolve("articles.json"), articles.toString());
        System.setProperty("news.backend.data", seed.toString());
        try {
            Backend.start();
            BackendServer.reset();
            PollNewsWithAnimationActivity activity = Robolectric.buildActivity(PollNewsWithAnimationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PollNewsWithAnimationActivity.class)).setup().get();
            Backend.waitFor(() -> activity.findViewById(R.id.no_data_available).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        } finally {
            System.clearProperty("news.backend.data");
            BackendServer.reset();
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
