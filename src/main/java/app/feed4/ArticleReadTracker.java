/*
 * Scroll listener for the news feed that does two jobs: it asks for more pages near the end of the
 * list through the abstract onLoadMore, and when scrolling stops it picks the article nearest the
 * upper half of the screen and times how long that article stays current. Timing is a Runnable
 * reposted every second on the host's Handler. At tick 3 it reports a view and at tick 30 a read,
 * both through reportView, which logs an analytics event and sends the action to the API with or
 * without an auth token. The constructor takes the Handler from the NewsViewModel host, and
 * outside explore mode it runs the host's loadTimesCallback.
 */
package app.feed4;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed2.FeedAdapter;
import app.data.local.NewsEntity;
import app.article.NewsViewModel;
import app.util.NewsUtils;
import app.util.SessionManager;

import androidx.arch.core.util.Function;

public abstract class ArticleReadTracker extends RecyclerView.OnScrollListener {
    /**
     * The constructor overwrites this with 3, so paging uses a threshold of 3.
     */
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;
    private long articleId = 0;

    Handler handler;

    /**
     * Static, so every tracker instance shares one counter; the constructor and each article
     * switch reset it to 0.
     */
    private static int ticks;

    private List<Topic> topics = new ArrayList<>();

    RecyclerView.LayoutManager layoutManager;
    APIService apiService;
    private NewsViewModel host;
    /**
     * Grows by one for each tracked nonzero id, in order; only the last two entries are compared,
     * to tell whether the current article changed.
     */
    private List<Long> articleIds;

    /**
     * Sentinel returned by getItemTop when the layout manager has no view for the position.
     */
    private static int NO_POSITION = -99999;

    /**
     * Lets tickTask call reportView with 1 for a view and 2 for a read.
     */
    private Function<Integer, Void> reportAction = integer -> reportView(integer);

    private boolean exploreMode = false;

    private Function<Void, Void> scrollCallback;

    public ArticleReadTracker(@NonNull LinearLayoutManager layoutManager, APIService apiService, NewsViewModel host, boolean exploreMode) {
        this.layoutManager = layoutManager;
        visibleThreshold = 3;
        this.apiService = apiService;
        this.host = host;
        this.handler = host.handler;
        this.articleIds = new ArrayList<>();
        ticks = 0;
        this.exploreMode = exploreMode;

        if (!exploreMode) {
            host.loadTimesCallback.apply(null);
        }

    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * Returns the largest element, or 0 for an empty array; for {4, 9, 7} the first pass sets 4,
     * then 9 replaces it and 7 does not.
     */
    private int maxOf(int[] list) {
        int max = 0;
        for (int i = 0; i < list.length; i += 1) {
            if (i == 0)
                max = list[i];
            else if (list[i] > max)
                max = list[i];
        }

        return max;
    }

    /**
     * Returns the y coordinate on screen of the item view's top edge, or NO_POSITION when that
     * position has no attached view.
     */
    private int getItemTop(RecyclerView recyclerView, int index) {
        View itemView = recyclerView.getLayoutManager().findViewByPosition(index);
        if (itemView == null) {
            return NO_POSITION;
        }

        int[] location = new int[2];

        itemView.getLocationOnScreen(location);

        return location[1];
    }


    /**
     * trackArticle starts this with handler.post, so ticks becomes 1 at once, 3 about two seconds
     * later (view reported) and 30 after about 29 seconds (read reported). Each run that does not
     * stop reposts itself one second later.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            ticks += 1;

            if (ticks == 3) {  //2nd second
                reportAction.apply(1);

                handler.postDelayed(this, 1000);
            } else if (ticks == 3 * 10) {
                reportAction.apply(2);

                // Removing pending callbacks and not reposting ends the chain; ticks goes back to
                // 0 for the next article.
                handler.removeCallbacks(tickTask);

                ticks = 0;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Nothing is sent when no article is set (id 0) or the host's timestamps already hold the id.
     * Every topic is written under the same "category" key, so only the last topic's name stays in
     * params.
     */
    private Void reportView(Integer action) {
        if (host.timestamps.contains(articleId) || articleId == 0)
            return null;

        Map<String, String> params = new HashMap<>();
        if (topics != null && !topics.isEmpty())
            for (Topic topic : topics) {
                params.put("category", topic.getName());
            }

        params.put("article_id", Long.toString(articleId));

        if (action == 1)
            NewsUtils.logAnalyticsEventWithViewModel(host, "ARTICLE_VIEW_ACTION",
                    params, true);

        else if (action == 2)
            NewsUtils.logAnalyticsEventWithViewModel(host, "ARTICLE_READ_ACTION",
                    params, true);

        // A null or empty token selects the unauthenticated send; otherwise the token is passed
        // along with the action and article id.
        String authToken = SessionManager
                .getInstance(host.getApplication())
                .getAuthToken(host.getApplication());

        if (authToken == null || authToken.isEmpty()) {
            NewsUtils.sendArticleReadAndSave(host, apiService, action, articleId);
        } else {
            NewsUtils.sendAuthArticleReadAndSave(host, apiService, action, articleId, authToken);
        }

        return null;
    }

    /**
     * Restarts the timer only when the tracked article changes. When fewer than two ids are stored
     * the timer is always restarted; otherwise it restarts only if the last two ids differ, so
     * settling again on the same article keeps the running count. Any exception is caught and
     * printed so a bad position does not break scrolling.
     */
    private void trackArticle(RecyclerView recyclerView, int index) {
        try {
            if (!(recyclerView.getAdapter() instanceof FeedAdapter))
                return;

            NewsEntity entity = ((FeedAdapter) recyclerView.getAdapter()).getNewsItem(index);
            if (entity == null)
                return;

            articleId = entity.getNewsId();
            // reportView reads articleId and topics when a tick fires, so these always describe
            // the most recently tracked article.
            topics = entity.getTopics();

            if (articleId != 0)
                articleIds.add(articleId);
            if (articleIds.size() > 1) {
                long last = articleIds.get(articleIds.size() - 1);
                long nextLast = articleIds.get(articleIds.size() - 2);

                if (last != nextLast) {
                    handler.removeCallbacks(this.tickTask);
                    ticks = 0;
                    handler.post(this.tickTask);
                }
            } else {
                handler.removeCallbacks(this.tickTask);
                ticks = 0;
                handler.post(this.tickTask);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Tracking runs only when scrolling settles, only outside explore mode and only with a
        // LinearLayoutManager.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager pager = recyclerView.getLayoutManager();

            if (!exploreMode && pager instanceof LinearLayoutManager) {
                int firstCompletelyVisibleItemPosition =
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition =
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // These are the first and last visible positions, including partly visible items.
                // With three or more visible the second one is the candidate, otherwise the last:
                // first 4 and last 7 give 5; first 4 and last 5 give 5; a single item at 4 gives
                // 4, which is not greater than first, so item 4 is tracked.
                int compareIndex = (lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition > 1) ?
                        firstCompletelyVisibleItemPosition + 1 :
                        lastCompletelyVisibleItemPosition;

                if (compareIndex > firstCompletelyVisibleItemPosition) {

                    int compareIndexTop = getItemTop(recyclerView, compareIndex);
                    if (compareIndexTop == NO_POSITION)
                        return;

                    if (!(recyclerView.getAdapter() instanceof FeedAdapter))
                        return;

                    // A candidate whose top is at or above half the screen height, as the
                    // FeedAdapter reports it, counts as the article being read; otherwise the
                    // first visible item does.
                    if (compareIndexTop <= ((FeedAdapter) recyclerView.getAdapter()).getHalfScreenHeight()) {
                        trackArticle(recyclerView, compareIndex);
                    } else {
                        trackArticle(recyclerView, firstCompletelyVisibleItemPosition);
                    }

                } else {
                    trackArticle(recyclerView, firstCompletelyVisibleItemPosition);
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Uses the layout manager given at construction, not the RecyclerView's current one.
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        RecyclerView.LayoutManager pager = layoutManager;
        if (pager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) pager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = maxOf(lastVisibleItemPositions);
        } else if (pager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) pager).findLastVisibleItemPosition();
        } else if (pager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) pager).findLastVisibleItemPosition();

            if (scrollCallback != null) {
                scrollCallback.apply(null);
            }
        }

        // A shrinking count, for example after the feed is cleared, resets paging; at 0 items
        // loading is set so the next growth is taken as the end of a load.
        if (totalItemCount < previousTotal) {
            currentPage = startingPageIndex;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // With threshold 3 and 20 items, last visible position 17 gives 20, not above 20, while 18
        // gives 21 and requests the next page.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage += 1;
            onLoadMore(currentPage, totalItemCount, recyclerView);

            loading = true;
        }
    }

    /**
     * Optional; while null, onScrolled skips the callback.
     */
    public void setScrollCallback(Function<Void, Void> callback) {
        this.scrollCallback = callback;
    }

}
