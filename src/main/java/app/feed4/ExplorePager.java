/*
 * Pages an explore feed of Misc items into a RecyclerView whose adapter is a MediaFeedAdapter,
 * combining server requests with a local Room table of MiscEntry rows. fetchLatest runs at
 * construction and on refresh: it asks the server for items newer than a saved time, stores them
 * and replaces the adapter's list. fetchOlder runs when scrolling nears the end and appends older
 * items, either from the server or from the table. All fetches run on the supplied executor under
 * one static lock, while adapter changes are posted to the main looper. Outcomes go to loadState
 * and refreshState, and a failed load with nothing cached leaves a pendingRetry for retryPending.
 */
package app.feed4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.MiscEntry;
import app.social.feed.MediaFeedAdapter;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.TaskResult;

import com.normeno.rc.newsic.data.Misc;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.database.News_room_database;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Response;

import normeno.news.R;

public class ExplorePager extends RecyclerView.OnScrollListener {

    /**
     * Static, so every instance shares it; while true, fetchLatest shows cached rows before its
     * request and then clears it.
     */
    private static boolean firstLoad = true;

    /**
     * Static lock that serializes fetchLatest, fetchOlder and the threshold check across all
     * instances, so two fetches do not move the cursor fields at once.
     */
    private static final Object lock = new Object();

    private boolean networkError=false;
    private WeakReference<Context> contextRef;
    /**
     * True when locally stored rows continue past the current cursor; fetchOlder then reads from
     * the table instead of the server. It is set from the flag on the last row read by loadLocal
     * and from overlap detection in convertAndStore.
     */
    private boolean hasMore;
    private Executor executor;
    private APIService api;
    private WeakReference<RecyclerView> recyclerRef;
    /**
     * More items load once the last visible position is above itemCount minus this value.
     */
    private int prefetchThreshold = 2;
    private News_room_database database;
    /**
     * Set to fetchLatest or fetchOlder when a load fails with no cached rows; retryPending clears
     * and runs it.
     */
    private PagingCallbacks.RetryAction pendingRetry;
    private Context context;
    private ExploreListener listener;
    /**
     * Cursor for paging backwards: rows and requests older than this time.
     */
    long oldestTime;
    /**
     * Newest item time seen; it is saved under latest_explore_time after each stored batch.
     */
    long latestTime;

    private MutableLiveData<TaskResult> loadState = new MutableLiveData<>();
    private MutableLiveData<TaskResult> refreshState = new MutableLiveData<>();

    /**
     * Starts fetchLatest on the executor at once. The RecyclerView is held only weakly, so
     * publishing is skipped once it is gone.
     */
    public ExplorePager(RecyclerView rv, WeakReference<Context> contextRef, News_room_database database,
                        APIService api, Executor executor, ExploreListener listener, Context context) {
        this.api = api;
        this.contextRef = contextRef;
        this.database = database;
        this.executor = executor;
        this.recyclerRef = new WeakReference<>(rv);
        this.listener = listener;
        executor.execute(this::fetchLatest);
        firstLoad = true;
        this.context = context;
    }


    /**
     * Used when fetchLatest gets no usable response. Cached rows count as success for both states
     * and replace the list; with none, both states get a failure and fetchLatest is kept as the
     * retry.
     */
    private void fallbackToCache(){
        List<MiscEntry> cached = loadLocal();
        if (cached != null && cached.size() != 0) {
            this.pendingRetry = null;

            this.loadState.postValue(TaskResult.success);

            this.refreshState.postValue(TaskResult.success);

            publishRefresh(cached);
            return;
        }

        pendingRetry = this::fetchLatest;

        TaskResult result = TaskResult.failure("no data to load!");

        this.loadState.postValue(result);

        this.refreshState.postValue(result);

    }

    /**
     * Appends rows on the main thread. Empty batches and a missing or different adapter are
     * ignored, so applyItems only runs when the adapter was a MediaFeedAdapter at posting time.
     */
    private void publishItems(List<MiscEntry> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            if (!(recyclerRef.get() == null || recyclerRef.get().getAdapter() == null)) {
                if (recyclerRef.get().getAdapter() instanceof MediaFeedAdapter) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        applyItems(newItems);
                    });
                }
            }
        }
    }


    /**
     * Reads up to 3 rows before oldestTime and moves oldestTime to the last row's date, so
     * repeated calls walk further back. The last row's selected flag becomes hasMore; an empty
     * read sets hasMore false and returns an empty list rather than null.
     */
    private List<MiscEntry> loadLocal() {
         List<MiscEntry> fetchedItems = database.getArticleDao().getEntriesBefore(oldestTime, 3);

        if (fetchedItems != null && !fetchedItems.isEmpty()) {
            this.oldestTime = fetchedItems.get(fetchedItems.size()-1).getDateCreated();
            this.hasMore = fetchedItems.get(fetchedItems.size()-1).isSelected();
        }else{
            this.hasMore = false;
        }

        if (fetchedItems != null && !fetchedItems.isEmpty()) {
            return fetchedItems;
        }

        return new ArrayList<>();

    }


    /**
     * Returns the first row getEntriesBefore gives for oldestTime with a limit of 1, or null when
     * there is none; convertAndStore compares server items against it.
     */
    private MiscEntry latestLocal() {

        List<MiscEntry> fetchedItems = database.getArticleDao().getEntriesBefore(oldestTime, 1);

        if(fetchedItems.isEmpty()){
            return null;
        }else{
            return fetchedItems.get(0);
        }
    }

    private void applyItems(List items){
        ((MediaFeedAdapter)recyclerRef.get().getAdapter()).appendItems(items);

    }

    /**
     * Runs on the main thread, where loadState.getValue is read; fetchOlder is only queued after a
     * successful previous load.
     */
    private void retryFetch() {
        if (loadState.getValue() == TaskResult.success && loadState.getValue() == TaskResult.success) {
            executor.execute(this::fetchOlder);
        }
    }
    /**
     * Runs on the executor under the lock. With prefetchThreshold 2 and 20 items, lastVisible 19
     * triggers (19 > 18) while 18 does not; the check hops to the main thread, which then queues
     * fetchOlder.
     */
    private void maybeLoadMore(int lastVisible, int total) {
        synchronized (lock) {
            if (lastVisible > total - prefetchThreshold) {
                new Handler(Looper.getMainLooper()).post(this::retryFetch);
            }
        }
    }
    /**
     * Replaces the whole list and scrolls back to the top, used for fresh results.
     */
    private void applyRefresh( List items){
        ((MediaFeedAdapter)recyclerRef.get().getAdapter()).replaceItems(items);
        recyclerRef.get().scrollTo(0, 0);
    }


    /**
     * Appends older items. When hasMore is false the server is asked for items before the cursor;
     * otherwise loadLocal supplies them from the table. Any server failure also falls back to the
     * table.
     */
    private void fetchOlder() {
        synchronized (lock) {
            if (!hasMore) {
                try {
                    Response<List<Misc>> response;
                    if (contextRef.get() != null && SessionManager.getInstance(contextRef.get()).isLoggedIn(contextRef.get())) {
                        // The time argument evaluates as oldestTime - 1000 because multiplication
                        // binds first; for oldestTime 50000 the request uses 49000. The boolean is
                        // true here and false in fetchLatest.
                        response = api.getMiscListWithToken(SessionManager.getInstance(contextRef.get()).getAuthToken(contextRef.get()),
                                true, oldestTime-1 * 1000).execute();
                    } else {
                        response = api.getMiscList(true, oldestTime-1 * 1000).execute();
                    }

                    // pendingRetry is cleared before publishing, so a retry set by an earlier
                    // failure does not run after a page arrived.
                    if (response.isSuccessful()) {
                        this.pendingRetry = null;
                        List<MiscEntry> newsItems = convertAndStore(response.body());
                        publishItems(newsItems);
                        this.loadState.postValue(TaskResult.success);

                    } else {
                        loadFromCacheOrFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    loadFromCacheOrFail();
                }
            } else {
                // Older items are already stored locally
                loadFromCacheOrFail();
            }
        }
    }

    /**
     * Loads the newest items. latestTime starts one second after the saved latest_explore_time,
     * and oldestTime resets to now so later paging starts from the top.
     */
    private void fetchLatest() {
        synchronized (lock) {
            this.latestTime = PrefsUtil.getLong2(contextRef.get(), "latest_explore_time",0)+1000;
            this.oldestTime = System.currentTimeMillis();

            // On first load cached rows fill the list before the request; loadLocal moved
            // oldestTime, so it is reset to now afterwards.
            if(firstLoad) {
                publishRefresh(loadLocal());
                firstLoad = false;
                this.oldestTime = System.currentTimeMillis();
            }

            try {
                Response<List<Misc>> response;
                if (contextRef.get() != null && SessionManager.getInstance(contextRef.get()).isLoggedIn(contextRef.get())) {
                    response = api.getMiscListWithToken(SessionManager.getInstance(contextRef.get()).getAuthToken(contextRef.get()),
                            false, latestTime).execute();
                } else {
                    response = api.getMiscList(false, latestTime).execute();
                }

                // Both states are posted before the batch is stored and shown. The batch replaces
                // the list, and an empty server answer shows whatever loadLocal returns instead.
                if (response.isSuccessful()) {
                    this.pendingRetry = null;

                    this.loadState.postValue(TaskResult.success);

                    this.refreshState.postValue(TaskResult.success);

                    List<MiscEntry> newsItems = convertAndStore(response.body());
                    publishRefresh(newsItems);

                } else {
                    // An unsuccessful response and an IOException both end in the cache fallback.
                    fallbackToCache();
                }
            } catch (IOException e) {
                e.printStackTrace();
                fallbackToCache();
            }
        }
    }

    /**
     * Same guards as publishItems, but it posts applyRefresh, which replaces the list.
     */
    private void publishRefresh(List<MiscEntry> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            if (!(recyclerRef.get() == null || recyclerRef.get().getAdapter() == null)) {
                if (recyclerRef.get().getAdapter() instanceof MediaFeedAdapter) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        applyRefresh(newItems);
                    });
                }
            }
        }
    }



    /**
     * Turns server items into rows, stores only those newer than the newest local row, and returns
     * what should be shown. Each kept row is marked selected; when no overlap is found, the last
     * kept row is unmarked, so loadLocal later reads hasMore false there and fetchOlder goes back
     * to the server. For a local newest row dated 500 and server items dated 900, 700, 400, the
     * first two are kept and 400 stops the loop with hasMore true.
     */
    private List<MiscEntry> convertAndStore(List<Misc> items) {
        // A null or empty answer shows the next cached rows instead.
        if (items == null || items.isEmpty()) return loadLocal();

        MiscEntry mi = latestLocal();
        List<MiscEntry> result = new ArrayList<>();
        hasMore = false;
        for (int i = 0; i < items.size(); i++) {
            MiscEntry m = new MiscEntry(items.get(i));

            // Stop at the first item that is already stored locally
            if(mi == null) {
                m.setSelected(true);
            }else if(m.getId() == mi.getId()) {
                hasMore = true;
                break;
            }else if(m.getDateCreated() < mi.getDateCreated()){
                hasMore = true;
                break;
            }else{
                m.setSelected(true);
            }
            result.add(m);
            // Kept rows widen the cursors: oldestTime drops to the oldest kept date and latestTime
            // rises to the newest.
            this.oldestTime = Math.min(this.oldestTime, m.getDateCreated());
            this.latestTime = Math.max(this.latestTime, m.getDateCreated());
        }

        // Saved even when nothing was kept; fetchLatest adds 1000 to this value for its next
        // request.
        PrefsUtil.putLong2(contextRef.get(), "latest_explore_time", this.latestTime);

        if(!hasMore) result.get(result.size()-1).setSelected(false);

        if (!result.isEmpty()) database.getArticleDao().insertEntries(result);

        // When the first item already overlapped, nothing new is stored and the next cached rows
        // are returned.
        if(result.isEmpty()){
            return loadLocal();
        }else{
            return result;
        }

    }



    /**
     * Fallback for fetchOlder: cached rows are appended and count as success. With none,
     * fetchOlder becomes the retry and loadState gets a failure, carrying the network message from
     * resources when networkError is set and "-1" otherwise.
     */
    private void loadFromCacheOrFail() {

        List<MiscEntry> cached = loadLocal();
        if (cached != null && !cached.isEmpty()) {
            this.pendingRetry = null;

            this.loadState.postValue(TaskResult.success);

            publishItems(cached);
        } else {
            pendingRetry = this::fetchOlder;
            if(networkError) this.loadState.postValue(TaskResult.failure(context.getResources().getString(R.string.msg_net_err)));
            else this.loadState.postValue(TaskResult.failure("-1"));

        }
    }


    /**
     * Runs on the main thread: it reads the counts here and leaves the locked threshold check to
     * the executor, so the main thread does not wait on the lock.
     */
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        int total = rv.getAdapter().getItemCount();
        int lastVisible = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            lm.findFirstVisibleItemPosition();
            lastVisible = lm.findLastVisibleItemPosition();
        }

        int finalLastVisible = lastVisible;
        executor.execute(() -> {
            maybeLoadMore(finalLastVisible, total);
        });
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
    }


    public MutableLiveData<TaskResult> getRefreshState(){
        return refreshState;
    }



    public MutableLiveData<TaskResult> getLoadState(){
        return loadState;
    }



    /**
     * Reruns fetchLatest, which resets both cursors.
     */
    public void refresh(){
        this.executor.execute(this::fetchLatest);

    }

    /**
     * Takes and clears pendingRetry before queuing it, so a second call does nothing until another
     * failure sets it again. The Void parameter and return value are not used.
     */
    public Void retryPending(Void unused) {
        if (pendingRetry != null) {
            PagingCallbacks.RetryAction task = pendingRetry;
            pendingRetry = null;
            executor.execute(task::run);
        }
        return null;
    }

    public interface ExploreListener {}
}
