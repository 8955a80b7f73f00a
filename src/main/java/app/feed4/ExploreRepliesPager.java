/*
 * Pages in replies to one comment of an explore post, appending each page to a RepliesAdapter as
 * the list nears its end. onScrolled checks whether all replies are loaded and how close the last
 * visible row is to the end, then calls loadReplies. loadReplies sends a Retrofit request with the
 * comment id, post id and offset, and on success adds the replies and moves offset past them.
 * loading keeps one request in flight, and loadState reports running, success or failure through
 * LiveData.
 */
package app.feed4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.RepliesResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.lang.ref.WeakReference;

import app.reply.ui.RepliesAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.TaskResult;
import app.util.SessionManager;

public class ExploreRepliesPager extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;

    private int commentId;
    private int postId;
    private int totalCount;
    private int offset;
    public MutableLiveData<TaskResult> loadState;
    private WeakReference<Context> contextRef;
    /**
     * Set before each request and cleared in both callbacks, so scroll events that arrive while a
     * request runs start nothing.
     */
    private boolean loading;

    public ExploreRepliesPager(int commentId, int postId, int totalCount, int offset, Context context) {
        this.commentId = commentId;
        this.postId = postId;
        this.totalCount = totalCount;
        this.offset = offset;

        loadState = new MutableLiveData<>();
        loadState.postValue(TaskResult.success);

        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only an exact match of offset and totalCount stops paging here; for example, 10 of 10
        // loaded returns at once.
        if (totalCount == offset)
            return;

        // lastVisibleItemPosition stays 0 for layout managers that are not linear, so a list of
        // fewer than 5 items still triggers a load.
        int n = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = 0;

        RecyclerView.LayoutManager pager = recyclerView.getLayoutManager();
        if (pager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) pager).findLastVisibleItemPosition();
        }

        // The adapter must be a RepliesAdapter, or the cast throws ClassCastException.
        RepliesAdapter adapter = (RepliesAdapter) recyclerView.getAdapter();
        // Example: with 20 items and threshold 5, position 16 triggers (16 > 15) but 15 does not.
        // A qualifying scroll event starts a request unless one is already running.
        if (lastVisibleItemPosition > n - this.visibleThreshold && !loading) {
            loadReplies(adapter);
        }
    }

    /**
     * Can be called directly as well as from onScrolled; running is posted before the request is
     * built.
     */
    public void loadReplies(RepliesAdapter adapter) {
        loading = true;
        loadState.postValue(TaskResult.running);

        Callback<RepliesResponse> callback = new Callback<RepliesResponse>() {
            @Override
            public void onResponse(Call<RepliesResponse> call, Response<RepliesResponse> response) {
                loading = false;
                if (response.isSuccessful()) {
                    loadState.postValue(TaskResult.success);
                    adapter.addReplies(response.body().getReply());
                    // The reply count from the response body moves offset, so the next request
                    // asks for the replies after the ones just added.
                    offset += response.body().getReply().size();
                } else {
                    loadState.postValue(TaskResult.failure(response.message()));
                }
            }

            @Override
            public void onFailure(Call<RepliesResponse> call, Throwable t) {
                loading = false;
                loadState.postValue(TaskResult.failure(t.getMessage()));
            }
        };

        APIService service = RetrofitClient.getAPIService();
        // Without a reachable context or a logged-in session the plain explore endpoint is used;
        // otherwise the session's auth token goes first in the call.
        if (contextRef.get() == null
                || (!SessionManager.getInstance(contextRef.get()).isLoggedIn(contextRef.get()))) {
            service.getRepliesExplore(commentId, postId, offset).enqueue(callback);
        } else {
            service.getRepliesWithAuthExplore(
                            SessionManager.getInstance(contextRef.get()).getAuthToken(contextRef.get()),
                            commentId,
                            postId,
                            offset)
                    .enqueue(callback);
        }
    }
}
