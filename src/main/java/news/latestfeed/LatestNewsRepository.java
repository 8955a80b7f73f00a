package news.latestfeed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.data.local.NewsEntity;
import app.util.SessionManager;

import com.normeno.rc.newsic.data.LatestFetch;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The articles of one swipe deck, loaded a page at a time, newest first. Category -1 (and any
 * other id below 1) is the latest feed (news/v5/feed/); a topic id pages that topic
 * (news/v2/articles/topic/). Each page asks for what is older than the last one's last_time.
 */
public class LatestNewsRepository {

    private static final String PREFS_NAME = "latest_news";
    private static final String FIRST_TIME_KEY = "first_time";

    private final Context context;
    private final int categoryId;
    private final APIService apiService;
    private final List<NewsEntity> articles = new ArrayList<>();
    private final MutableLiveData<LoadState> liveState = new MutableLiveData<>(LoadState.IDLE);
    private int page = 0;
    private double lastTime = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    private int lastPosition = -1;

    LatestNewsRepository(Context context, int categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        this.apiService = RetrofitClient.getAPIService();
    }

    public List<NewsEntity> getArticles() {
        return articles;
    }

    public MutableLiveData<LoadState> getLiveState() {
        return liveState;
    }

    /**
     * The number of pages loaded so far; 1 once the first page is in.
     */
    public int getPage() {
        return page;
    }

    /**
     * The deck position the user reached, or -1.
     */
    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * True only the first time it is asked on this device: the deck's tutorial is shown once.
     */
    public boolean consumeFirstTime() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean firstTime = prefs.getBoolean(FIRST_TIME_KEY, true);
        if (firstTime) prefs.edit().putBoolean(FIRST_TIME_KEY, false).apply();
        return firstTime;
    }

    /**
     * Marks the last state as handled.
     */
    public void resetLoadState() {
        liveState.setValue(LoadState.IDLE);
    }

    /**
     * Asks for the next page, unless one is on its way or the last page said there is no more.
     * The articles are appended before SUCCESS is set.
     */
    public void loadNextPage() {
        if (loading || !hasMore) return;
        loading = true;
        liveState.setValue(LoadState.LOADING);
        int nextPage = page + 1;
        call(nextPage).enqueue(new Callback<LatestFetch>() {
            @Override
            public void onResponse(Call<LatestFetch> call, Response<LatestFetch> response) {
                loading = false;
                if (!response.isSuccessful() || response.body() == null) {
                    liveState.setValue(LoadState.FAILURE);
                    return;
                }
                LatestFetch fetch = response.body();
                if (fetch.getArticles() != null) {
                    for (News news : fetch.getArticles()) {
                        articles.add(new NewsEntity(news));
                    }
                }
                lastTime = fetch.getLast_time();
                hasMore = fetch.isHas_more();
                page = nextPage;
                liveState.setValue(LoadState.SUCCESS);
            }

            @Override
            public void onFailure(Call<LatestFetch> call, Throwable t) {
                loading = false;
                liveState.setValue(LoadState.ERROR);
            }
        });
    }

    private Call<LatestFetch> call(int nextPage) {
        if (categoryId > 0) {
            return apiService.getTopicNewsUpdated(categoryId, lastTime, true, nextPage);
        }
        String token = SessionManager.getInstance(context).getAuthToken(context);
        if (token != null && !token.isEmpty()) {
            return apiService.getLatestFeedWithAuth(token, lastTime, true, nextPage, false);
        }
        return apiService.getLatestFeed(lastTime, true, nextPage, false);
    }
}
