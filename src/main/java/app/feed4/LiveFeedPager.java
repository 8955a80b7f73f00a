/*
 * Drives a live feed in a RecyclerView backed by a FeedAdapter, mixing a server live update with
 * rows cached in Room. fetchInitial, run at construction and on refresh, shows cached rows first,
 * then parses the response's "top", "cards" and "articles" arrays, replaces their cached copies
 * and publishes a merged list that replaces the adapter contents. Scrolling near the end runs
 * fetchNextPage, which requests the following page of articles and appends them with that page's
 * stored cards. Network work runs on the executor under one static lock, adapter changes run on
 * the main looper, and refreshState, loadState and detailsData report progress to observers.
 */
package app.feed4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.data.local.CardEntity;
import app.data.local.CardRows;
import app.data.local.CardTitle;
import app.data.local.LiveArticles;
import app.data.local.NewsItem;
import app.feed3.FeedAdapter;
import app.feed3.TypeItemProvider;
import app.util.DateUtils2;
import app.util.PrefsUtil;
import app.util.TaskResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.live.LiveCard;
import com.normeno.rc.newsic.data.live.TopCardData;
import com.normeno.rc.newsic.data.live.TopCardRows;
import com.normeno.rc.newsic.data.live.TopCardTitle;
import com.normeno.rc.newsic.data.live.TopLiveArticles;
import com.normeno.rc.newsic.data.live.TopLiveCard;
import com.normeno.rc.newsic.data.live.TopLiveItem;
import com.normeno.rc.newsic.database.News_room_database;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LiveFeedPager extends RecyclerView.OnScrollListener {


    /**
     * Kept as pendingRetry when a page request fails; retryPending runs it.
     */
    public interface RetryTask { void run(); }

    /**
     * Static, so fetchInitial and fetchNextPage of all instances run one at a time and do not
     * interleave changes to page or the item lists.
     */
    private static final Object lock = new Object();
    private Executor executor;
    private APIService api;
    private WeakReference<RecyclerView> recyclerRef;
    /**
     * The next page loads once the last visible position is above itemCount minus this value.
     */
    private int prefetchThreshold = 2;
    private News_room_database database;
    /**
     * Request times: each is the saved last time plus 1000 ms, read in fetchInitial and reused for
     * every later page.
     */
    private long detailsTime;
    private long articlesTime;
    private long cardsTime;
    private WeakReference<Context> contextRef;

    private RetryTask pendingRetry;
    /**
     * 1-based page number sent with each request; refresh resets it to 1.
     */
    private int page;
    private List<CardRows>detailItems;
    /**
     * Articles of the most recent response only; each fetch clears it before refilling.
     */
    List<NewsItem> articleItems;
    List<CardEntity> cardItems;

    private CardTitle currentDetails;
    private MutableLiveData<TaskResult> loadState = new MutableLiveData<>();
    private MutableLiveData<TaskResult> refreshState = new MutableLiveData<>();
    /**
     * Header title for the details card, posted first from the table, then from the server.
     */
    private MutableLiveData<CardTitle> detailsData = new MutableLiveData<>();

    /**
     * Queues fetchInitial at once, starting from page 1.
     */
    public LiveFeedPager(RecyclerView rv, WeakReference<Context> contextRef, News_room_database database,
                         APIService api, Executor executor) {
        this.contextRef = contextRef;
        this.database = database;
        this.api = api;
        this.page = 1;
        detailItems = new ArrayList<>();
        articleItems = new ArrayList<>();
        cardItems = new ArrayList<>();
        this.executor = executor;
        this.recyclerRef = new WeakReference<>(rv);
        executor.execute(this::fetchInitial);
    }


    /**
     * Merges cached details rows, the cached live articles block and the just-fetched articles,
     * then inserts cards stored at positions 0 to 9 at index position % 10 of that merged list. A
     * card whose index exceeds the list size at that point throws IndexOutOfBoundsException, which
     * is caught, so that card is left out. It also saves the newest live-article time and newest
     * article time as cursors for the next fetchInitial; a zero maximum leaves the saved value
     * unchanged.
     */
    private List<TypeItemProvider> buildFeedList(){
        long topLastTime=0, newsLastTime=0;

        List<TypeItemProvider> result = new ArrayList<>(database.getQuizDao().getCardRows("details"));
        LiveArticles liveArticles = database.getQuizDao().getLiveArticles("articles");
        if(liveArticles!=null) {
            result.add(liveArticles);
            for (TopLiveItem i:liveArticles.getData()){
                try {
                    // An unparsable time is skipped and does not stop the loop.
                    topLastTime = Math.max(topLastTime, DateUtils2.parseIsoDate(i.getTime()).getTime());
                } catch (Exception e) { e.printStackTrace(); }
            }


        }
        result.addAll(articleItems);

        List<CardEntity> dbCards = database.getQuizDao().getCardsInRange(0, 9);
        if (dbCards != null && !dbCards.isEmpty()) {
            for (CardEntity c : dbCards) {
                try {
                    result.add(c.getPosition() % 10, c); // always insert
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }



        for (NewsItem i:articleItems){
            try {
                newsLastTime = Math.max(newsLastTime, i.getDateTime());
            } catch (Exception e) { e.printStackTrace(); }
        }

        // The article maximum is saved under both the articles and news keys, and fetchInitial
        // reads the news key into cardsTime.
        if (topLastTime > 0) PrefsUtil.putLong2(contextRef.get(), AppConstants.lastLiveTopTimeKey, topLastTime);
        if (newsLastTime > 0) PrefsUtil.putLong2(contextRef.get(), AppConstants.lastLiveArticlesTimeKey, newsLastTime);
        if (newsLastTime > 0) PrefsUtil.putLong2(contextRef.get(), AppConstants.lastLiveNewsTimeKey, newsLastTime);
        return result;
    }


    /**
     * Builds one page for appending: the fetched articles first, then stored cards whose position
     * falls in the page. For page 2, positions 10 to 19 are read and a card at position 12 goes to
     * index 2; with only one article fetched, index 2 is past the end, so that card is dropped by
     * the caught exception.
     */
    private List<TypeItemProvider> loadPageItems(int page, List<NewsItem> fetchedItems) {
        int pageStart = (page - 1) * 10;
        List<CardEntity> dbCards = database.getQuizDao().getCardsInRange(pageStart, pageStart + 10 - 1);

        List<TypeItemProvider> result = new ArrayList<>(fetchedItems); // add API items first

        if (!dbCards.isEmpty()) {
            // Insert cards at their saved positions within the page
            for (CardEntity c : dbCards) {
                try {
                    result.add(c.getPosition() % 10, c); // always insert
                } catch (IndexOutOfBoundsException e) {
                   e.printStackTrace();
                }
            }
        }

        return result;
    }

    private void applyItems(List items){
        ((FeedAdapter)recyclerRef.get().getAdapter()).appendItems(items);

    }
    /**
     * Runs on the main thread. Only a success state starts a fetch; posting running first keeps
     * later checks from starting another fetch once that value is applied.
     */
    private void loadNextPage() {
        if (loadState.getValue() == TaskResult.success) {
            this.loadState.postValue(TaskResult.running);
            executor.execute(this::fetchNextPage);
        }
    }
    private void applyReplacement(List items){
        ((FeedAdapter)recyclerRef.get().getAdapter()).replaceItems(items);

    }

    /**
     * Shows whatever the tables hold, in the same order as buildFeedList but without cards;
     * nothing is published when all three are empty.
     */
    private void loadCachedItems() {
        List<TypeItemProvider> cached = new ArrayList<>();
        List<CardRows> oldDetails = database.getQuizDao().getCardRows("details");
        if (oldDetails != null && !oldDetails.isEmpty()) cached.addAll(oldDetails);

        LiveArticles liveArticle = database.getQuizDao().getLiveArticles("articles");
        if (liveArticle != null) cached.add(liveArticle);

        List<NewsItem> newsItems = database.getQuizDao().getNewsItems();
        if (newsItems != null && !newsItems.isEmpty()) cached.addAll(newsItems);

        if (!cached.isEmpty()) publishFeed(cached);
    }

    /**
     * Full refresh. The request cursors are read and cached rows are shown before the request, so
     * the list is filled even when the network fails. Most sections replace their cached table
     * only when the new data is non-empty, so an empty section keeps the previous cache.
     */
    private void fetchInitial() {

        synchronized (lock) {

            this.refreshState.postValue(TaskResult.running);
            // One second is added to each saved time before it is sent.
            this.detailsTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastLiveTopTimeKey,0)+1000;
            this.articlesTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastLiveArticlesTimeKey,0)+1000;
            this.cardsTime = PrefsUtil.getLong2(contextRef.get(), AppConstants.lastLiveNewsTimeKey,0)+1000;

            detailsData.postValue(database.getQuizDao().getCardTitle("details"));

            loadCachedItems();

            try {
                Response<String> response = api.getLiveUpdate(detailsTime, articlesTime, cardsTime, this.page).execute();
                // An unsuccessful response only reports on refreshState; the cached rows shown
                // above stay in the list.
                if (!response.isSuccessful()) {
                    refreshState.postValue(TaskResult.failure("Could not fetch data from server"));
                    return;
                }else{
                    this.loadState.postValue(TaskResult.success);
                }
                Gson gsonParser = new Gson();
                if (response.body() == null) return;
                JSONObject jsonObject = new JSONObject(response.body());

                String topString = jsonObject.getString("top");

                JSONArray jsonArrayTop = new JSONArray(topString);

                // A JSON error inside the top array skips the rest of that array but not the cards
                // and articles below.
                try {
                    for (int i = 0; i < jsonArrayTop.length(); i++) {
                        JSONObject jsonObjectTop = jsonArrayTop.getJSONObject(i);
                        String type = jsonObjectTop.getString("type");
                        // Only live_card and articles entries are handled; other types are
                        // skipped.
                        switch (type){
                            case "live_card" -> {
                                TopLiveCard jsonElementTop = gsonParser.fromJson(String.valueOf(jsonObjectTop), new TypeToken<TopLiveCard>() {
                                }.getType());
                                TopLiveCard tlc = jsonElementTop;
                                TopCardData topData = tlc.getData();
                                TopCardTitle topDetails = topData.getTitle();
                                // The title is replaced in the table whenever a live_card entry
                                // arrives, even when its rows are empty.
                                currentDetails = new CardTitle(topDetails, "details");
                                detailsData.postValue(currentDetails);
                                database.getQuizDao().deleteCardTitle("details");
                                database.getQuizDao().insertCardTitle(currentDetails);

                                List<TopCardRows> topCardRows = topData.getRows();
                                detailItems.clear();
                                int j = 0;
                                while (j < topCardRows.size()) {
                                    CardRows cc = new CardRows(topCardRows.get(j), "details");
                                    detailItems.add(cc);
                                    j++;
                                }

                                // Rows replace the cached set only when the server sent some.
                                if (! detailItems.isEmpty()){
                                    database.getQuizDao().deleteCardRows("details");
                                    database.getQuizDao().insertCardRows(detailItems);
                                }

                            }
                            case "articles" -> {
                                TopLiveArticles jsonElementTopArticle = gsonParser.fromJson(String.valueOf(jsonObjectTop), new TypeToken<TopLiveArticles>() {
                                }.getType());
                                TopLiveArticles lartc = jsonElementTopArticle;
                                LiveArticles article = new LiveArticles(lartc);
                                // Empty article data leaves the cached block in place.
                                if (!article.getData().isEmpty()) {
                                    database.getQuizDao().deleteLiveArticles("articles");
                                    database.getQuizDao().insertLiveArticles(article);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.cardItems.clear();
                String cardsString = jsonObject.getString("cards");
                JSONArray jsonArrayCard = new JSONArray(cardsString);

                for (int i = 0; i < jsonArrayCard.length(); i++) {
                    JSONObject jsonObjectCard = jsonArrayCard.getJSONObject(i);
                    LiveCard jsonElementCard = gsonParser.fromJson(String.valueOf(jsonObjectCard), new TypeToken<LiveCard>() {
                    }.getType());
                    LiveCard lc = jsonElementCard;
                    // The card's index in the cards array becomes its position, which
                    // buildFeedList and loadPageItems later map to index position % 10.
                    CardEntity card = new CardEntity(lc, i);
                    cardItems.add(card);

                }

                if (!cardItems.isEmpty()) {
                    database.getQuizDao().deleteCards();
                    database.getQuizDao().insertCards(cardItems);
                }

                String articleString = jsonObject.getString("articles");
                JSONArray jsonArrayArticle = new JSONArray(articleString);
                this.articleItems.clear();
                for (int i = 0; i < jsonArrayArticle.length(); i++) {

                    try {
                        JSONObject jsonObjectArticle = jsonArrayArticle.getJSONObject(i);
                        News jsonElementArticle = gsonParser.fromJson(String.valueOf(jsonObjectArticle), new TypeToken<News>() {
                        }.getType());
                        News ln = jsonElementArticle;
                        NewsItem article = new NewsItem(ln);
                        articleItems.add(article);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Articles are added without deleting the old ones first.
                database.getQuizDao().insertNewsItems(articleItems);

                // The merged list replaces the cached one shown at the start.
                List<TypeItemProvider> merged = buildFeedList();
                publishFeed(merged);
            } catch (IOException | JSONException e) {
                this.refreshState.postValue(TaskResult.failure("Network Error"));
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the next page. page is incremented before the request and is set back when the
     * request fails.
     */
    private void fetchNextPage() {
        synchronized (lock) {
            try {
                Gson gsonParser = new Gson();
                this.page += 1;
                // Uses the cursors from the last fetchInitial, so only the page number changes
                // between requests.
                Response<String> response = api.getLiveUpdate(detailsTime, articlesTime, cardsTime, this.page).execute();
                if (!response.isSuccessful()) {
                    this.page -= 1;
                    pendingRetry = this::fetchNextPage;
                    this.loadState.postValue(TaskResult.failure("Network Error"));
                    return;
                }
                if (response.body() == null) return;
                JSONObject jsonObject = new JSONObject(response.body());

                String articleString = jsonObject.getString("articles");
                JSONArray jsonArrayArticle = new JSONArray(articleString);

                // Cleared so it holds this page only, which loadPageItems receives as the page's
                // articles.
                this.articleItems.clear();

                for (int i = 0; i < jsonArrayArticle.length(); i++) {
                    try {
                        JSONObject jsonObjectArticle = jsonArrayArticle.getJSONObject(i);
                        News jsonElementArticle = gsonParser.fromJson(String.valueOf(jsonObjectArticle), new TypeToken<News>() {
                        }.getType());
                        News ln = jsonElementArticle;
                        NewsItem article = new NewsItem(ln);
                        articleItems.add(article);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                database.getQuizDao().insertNewsItems(articleItems);

                // pendingRetry is cleared only after the page was published.
                publishPage(loadPageItems(page, articleItems));
                pendingRetry = null;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                this.page -= 1;
                pendingRetry = this::fetchNextPage;
                this.loadState .postValue(TaskResult.failure("Network Error"));
            }
        }
    }


    /**
     * Posts success to refreshState and replaces the adapter list on the main thread; nothing
     * happens when the view or adapter is gone or the adapter is not a FeedAdapter.
     */
    private void publishFeed(List<TypeItemProvider> newItems) {
        if (recyclerRef.get() == null || recyclerRef.get().getAdapter() == null) return;
        if (recyclerRef.get().getAdapter() instanceof FeedAdapter) {
            this.refreshState.postValue(TaskResult.success);
            new Handler(Looper.getMainLooper()).post(() -> {
                applyReplacement(newItems);
            });
        }
    }

    /**
     * Same guards as publishFeed, but it reports on loadState and appends.
     */
    private void publishPage(List<TypeItemProvider> incomingItems) {
        if (recyclerRef.get() == null || recyclerRef.get().getAdapter() == null) return;
        if (recyclerRef.get().getAdapter() instanceof FeedAdapter) {
            this.loadState.postValue(TaskResult.success);
            new Handler(Looper.getMainLooper()).post(() -> {
                applyItems(incomingItems);
            });
        }
    }
    /**
     * With threshold 2 and 12 items, lastVisible 11 triggers (11 > 10). Each qualifying scroll
     * event posts a check, and the state test in loadNextPage keeps them from all fetching.
     */
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        int total = rv.getAdapter().getItemCount();
        int lastVisible = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        }

        if (lastVisible > total - prefetchThreshold) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loadNextPage();
            });
        }
    }

    public MutableLiveData<TaskResult> getRefreshState(){
        return refreshState;
    }

    public MutableLiveData<CardTitle> getDetailsData(){
        return detailsData;
    }


    public MutableLiveData<TaskResult> getLoadState(){
        return loadState;
    }

    /**
     * page goes back to 1 before the refetch, so fetchNextPage then continues from page 2.
     */
    public void refresh(){
        this.page=1;
        this.executor.execute(this::fetchInitial);
    }

    /**
     * Clears pendingRetry before queuing it, so repeated calls run the task once.
     */
    public Void retryPending() {
        if (pendingRetry != null) {
            RetryTask task = pendingRetry;
            pendingRetry = null;
            executor.execute(task::run);
        }
        return null;
    }
}
