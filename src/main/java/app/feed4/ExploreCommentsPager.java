/*
 * Pages in comments for one explore post, identified by an int id, appending each page to an
 * ExploreCommentAdapter as the list nears its end. onScrolled checks the remaining count and the
 * scroll position, then calls loadComments. loadComments sends a Retrofit request from the current
 * offset to the explore comment endpoints, and on success adds the page and moves offset past it.
 * loading blocks a second request while one runs, and loadState reports running, success or
 * failure to LiveData observers.
 */
package app.feed4;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.CommentsResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.lang.ref.WeakReference;

import app.reply.ui.ExploreCommentAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.TaskResult;
import app.util.SessionManager;

public class ExploreCommentsPager extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;

    private int postId;
    private int totalCount;
    private int offset;
    private boolean loading;
    /**
     * Begins as success; each postValue is delivered to observers on the main thread.
     */
    public MutableLiveData<TaskResult> loadState;
    /**
     * Weakly held so the pager does not keep the context alive; when it is gone, the
     * unauthenticated endpoint is used.
     */
    private WeakReference<Context> contextRef;

    public ExploreCommentsPager(int postId, int totalCount, int offset, Context context) {
        this.postId = postId;
        this.totalCount = totalCount;
        this.offset = offset;

        loadState = new MutableLiveData<>();
        loadState.postValue(TaskResult.success);

        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Paging stops once offset reaches or passes totalCount.
        if (offset >= totalCount)
            return;

        // For layout managers that are not linear, lastVisibleItemPosition stays 0, which still
        // triggers when the list has fewer than 5 items.
        int n = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = 0;

        RecyclerView.LayoutManager pager = recyclerView.getLayoutManager();
        if (pager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) pager).findLastVisibleItemPosition();
        }

        // Throws ClassCastException unless the adapter is an ExploreCommentAdapter.
        ExploreCommentAdapter adapter = (ExploreCommentAdapter) recyclerView.getAdapter();
        // Example: with 20 items and threshold 5, position 16 triggers (16 > 15) but 15 does not.
        // A qualifying scroll event starts a request only when none is already running.
        if (lastVisibleItemPosition > n - this.visibleThreshold && !loading) {
            loadComments(adapter);
        }
    }

    /**
     * running is posted and loading set before the request is enqueued, so further scroll events
     * are ignored until a callback clears the flag.
     */
    public void loadComments(ExploreCommentAdapter adapter) {
        loadState.postValue(TaskResult.running);
        loading = true;

        APIService service = RetrofitClient.getAPIService();

        Callback<CommentsResponse> callback = new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                loading = false;
                if (response.isSuccessful()) {
                    loadState.postValue(TaskResult.success);
                    adapter.addComments(response.body().getComments());
                    // offset advances only on success, by the number of comments just added, so a
                    // failure leaves the next request at the same offset.
                    offset += response.body().getComments().size();
                } else {
                    loadState.postValue(TaskResult.failure(response.message()));
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                loading = false;
                loadState.postValue(TaskResult.failure(t.getMessage()));
            }
        };

        // A cleared context or a logged-out session picks the explore endpoint without a token;
        // otherwise the session token is passed first.
        if (contextRef.get() == null
                || (!SessionManager.getInstance(contextRef.get()).isLoggedIn(contextRef.get()))) {
            service.getCommentsForExplore(postId, offset).enqueue(callback);
        } else {
            service.getCommentsWithAuthForExplore(
                    SessionManager.getInstance(contextRef.get()).getAuthToken(contextRef.get()),
                    postId,
                    offset
            ).enqueue(callback);
        }
    }
}
