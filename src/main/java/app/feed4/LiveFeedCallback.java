/*
 * Receives the live-feed response requested by FeedLoader and stores its cards in the database for
 * FeedLoader.buildLiveItems to show later. The body is parsed on a background executor as a JSON
 * array whose elements each carry a "type"; each recognised type clears and replaces its stored
 * rows through the quiz DAO of the loader's database. Nothing here touches the adapter.
 */
package app.feed4;

import android.os.AsyncTask;
import android.util.Log;

import com.normeno.rc.newsic.data.live.DetailsButton;
import com.normeno.rc.newsic.data.live.TopCardData;
import com.normeno.rc.newsic.data.live.TopCardRows;
import com.normeno.rc.newsic.data.live.TopCardTitle;
import com.normeno.rc.newsic.data.live.TopLiveArticles;
import com.normeno.rc.newsic.data.live.TopLiveCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LiveFeedCallback implements Callback<String> {


    /**
     * Used for its database field, which is package-private so this class can reach it.
     */
    final FeedLoader feedLoader;


    LiveFeedCallback(FeedLoader feedLoader) {
        this.feedLoader = feedLoader;
    }


    /**
     * Non-successful responses are ignored, leaving earlier live items in place; parsing and
     * database writes go through AsyncTask.execute so they run off the callback thread.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {

            AsyncTask.execute(() -> parseLiveFeed(response));

        }
    }


    /**
     * Failures are only logged; stored live items stay as they were.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {

        Log.e("feed", "error is: " + t.getMessage());

    }


    /**
     * A malformed array or an element without a string "type" throws JSONException, which ends the
     * loop: elements already stored stay and later ones are skipped. Unknown types are ignored.
     */
    private void parseLiveFeed(Response<String> response) {

        com.google.gson.Gson parser = new com.google.gson.Gson();
        String resString = response.body();

        try {

            JSONArray resArray = new JSONArray(resString);

            for (int i = 0; i < resArray.length(); i++) {

                JSONObject element;

                element = resArray.getJSONObject(i);

                String itemType = element.getString("type");

                switch (itemType) {

                    case "live_card":
                        // Each element is turned back into a string so Gson can map it onto the
                        // model type its token gives.
                        TopLiveCard liveCard = parser.fromJson(String.valueOf(element),
                                new TopLiveCardToken(this).getType());

                        TopCardData topCardData = liveCard.getData();
                        TopCardTitle topCardTitle = topCardData.getTitle();
                        app.data.local.CardTitle item1 = new app.data.local.
                                CardTitle(topCardTitle, "feed");

                        // Title and rows are stored under "feed", the key buildLiveItems reads
                        // them with; clearing first keeps a single title and one set of rows.
                        feedLoader.database.getQuizDao().clearCardTitle("feed");
                        feedLoader.database.getQuizDao().insertCardTitle(item1);

                        List<TopCardRows> topCardRows = topCardData.getRows();
                        List<app.data.local.CardRows> cardRowsList = new ArrayList<>();
                        for (int j = 0; j < topCardRows.size(); j++) {
                            TopCardRows item2 = topCardRows.get(j);
                            cardRowsList.add(new app.data.local.CardRows(item2,
                                    "feed"));
                        }

                        feedLoader.database.getQuizDao().clearCardRows("feed");
                        feedLoader.database.getQuizDao().insertCardRows(cardRowsList);

                        break;

                    case "sliding_stories":
                        TopLiveArticles topLiveArticles = parser.fromJson(String.valueOf(element),
                                new TopLiveArticlesToken(this).getType());
                        app.data.local.LiveArticles item3 = new app.data.local.
                                LiveArticles(topLiveArticles);

                        // Replaced under the same key buildLiveItems queries.
                        feedLoader.database.getQuizDao().clearLiveArticles("sliding_stories");
                        feedLoader.database.getQuizDao().insertLiveArticles(item3);

                        break;

                    case "button":

                        DetailsButton details = parser.fromJson(String.valueOf(element),
                                new DetailsButtonToken(this).getType());
                        app.data.local.ButtonItem item2 = new app.data.local.
                                ButtonItem(details);

                        // All button items are cleared, so only the last button element in the
                        // array remains.
                        feedLoader.database.getQuizDao().clearButtonItems();
                        feedLoader.database.getQuizDao().insertButtonItem(item2);
                        break;
                }


            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

}
