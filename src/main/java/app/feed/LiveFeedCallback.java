/*
 * Takes the live-feed response as a raw JSON array string and, on a background task, sorts its
 * rows by their "type" field. Each known row becomes a database entity that replaces the one
 * stored before it. The fragment passed in supplies the Room database, and it reads these rows
 * back later when it builds the feed header. Rows with other types are skipped, and a JSON error
 * stops parsing of the rows after it.
 */
package app.feed;

import android.os.AsyncTask;
import android.util.Log;

import app.data.local.ButtonItem;
import app.data.local.CardRows;
import app.data.local.CardTitle;
import app.data.local.LiveArticles;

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

import com.google.gson.Gson;

class LiveFeedCallback extends Object implements Callback<String> {

	final TopStoriesFragment3 fragment;

	LiveFeedCallback(TopStoriesFragment3 fragment) {
		super();
		this.fragment = fragment;

	}

	/**
	 * Each row is turned back into text with String.valueOf and parsed by Gson into its model
	 * through a TypeToken subclass. Each case deletes before it inserts, so one stored set is kept
	 * per key. If a type appears twice in the same array, the later row wins.
	 */
	private void parseLiveJson(Response response) {
		Gson parser = new Gson();

		String res = (String) response.body();
		try {
			JSONArray allRows = new JSONArray(res);
			for (int i = 0; i < allRows.length(); i++) {
				JSONObject row = allRows.getJSONObject(i);
				String rowType = row.getString("type");
				switch (rowType) {
					case "sliding_stories":
						TopLiveArticles article = (TopLiveArticles) parser.fromJson(String.valueOf(row), new TopLiveArticlesToken(this).getType());
						LiveArticles articlesEntity = new LiveArticles(article);
						fragment.database.getQuizDao().deleteLiveArticles("sliding_stories");
						fragment.database.getQuizDao().insertLiveArticles(articlesEntity);

						break;

					case "live_card":
						TopLiveCard liveCard = (TopLiveCard) parser.fromJson(String.valueOf(row), new TopLiveCardToken(this).getType());
						TopCardData cardData = liveCard.getData();
						TopCardTitle topTitle = cardData.getTitle();

						// The "feed" key scopes the title and the card rows, so the fragment's
						// buildLiveItems reads back exactly this card with the same key.
						CardTitle liveTitle = new CardTitle(topTitle, "feed");
						fragment.database.getQuizDao().deleteCardTitles("feed");
						fragment.database.getQuizDao().insertCardTitle(liveTitle);

						List<TopCardRows> rows = cardData.getRows();
						List<CardRows> rowsEntity = new ArrayList<>();
						for (int j = 0; j < rows.size(); j++) {
							rowsEntity.add(new CardRows(rows.get(j), "feed"));
						}
						fragment.database.getQuizDao().deleteCardRows("feed");
						fragment.database.getQuizDao().insertCardRows(rowsEntity);

						break;

					case "button":
						DetailsButton detailsButton = (DetailsButton) parser.fromJson(String.valueOf(row), new DetailsButtonToken(this).getType());
						ButtonItem buttonEntity = new ButtonItem(detailsButton);
						fragment.database.getQuizDao().deleteButtons();
						fragment.database.getQuizDao().insertButton(buttonEntity);

						break;

					default:
						break;
				}
			}
		} catch (JSONException e) {
			// A malformed array, or a row without "type", ends parsing here. Rows already written
			// stay in the database.
			e.printStackTrace();
		}
	}



	@Override
	public void onResponse(final Call<String> call, final Response<String> response) {

		// Non-successful responses are dropped without a log. Only onFailure logs anything.
		if (response.isSuccessful()) {
			// Gson parsing and DAO writes run on AsyncTask's shared executor, off the main thread
			// where Retrofit delivers this callback.
			AsyncTask.execute(() -> LiveFeedCallback.this.parseLiveJson(response));
		}

	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		Log.e(TopStoriesFragment3.TOP_STORIES_TAG, "error is: " + t.getMessage());
	}
}
