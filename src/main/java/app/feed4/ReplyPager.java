/*
 * Loads more replies for one item as the reply list scrolls near its end, calling the reply API
 * with the current offset and appending the results to a ReplyAdapter. repliesState reports
 * running, success or failure, and the loading flag keeps one request in flight at a time.
 */
package app.feed4;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reply.ui.ReplyAdapter;
import app.util.SessionManager;
import app.util.TaskResult;

import com.normeno.rc.newsic.data.RepliesResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyPager extends RecyclerView.OnScrollListener {
    private int prefetchThreshold=5;
    private WeakReference<Context> contextRef;
    private String itemId;
    private int type;
    /**
     * Total reply count given at construction; paging stops once offset reaches it.
     */
    private int total;
    /**
     * Number of replies already loaded, sent as the start of the next request.
     */
    private int offset;
    private boolean loading;
    public MutableLiveData<TaskResult> repliesState;


    public ReplyPager(String itemId, int type, int total, int offset, Context context) {
        this.itemId = itemId;
        this.type = type;
        this.total = total;
        this.offset = offset;
        repliesState = new MutableLiveData<>();
        repliesState.postValue(TaskResult.success);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // The field total is checked here; the local below shadows it with the adapter's item
        // count.
        if(total == offset) return;
        int total = rv.getAdapter().getItemCount();
        int lastVisible = 0;
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        }

        ReplyAdapter adapter = (ReplyAdapter) rv.getAdapter();

        // With a threshold of 5 and 30 items, this fires once lastVisible goes above 25. A
        // request still in flight blocks another one.
        if (lastVisible > total - prefetchThreshold && !loading) {
            loadMoreReplies(adapter);
        }
    }

    /**
     * Sets loading before the request, and both callbacks clear it. On success offset grows by the
     * number of replies received: offset 20 plus 10 replies gives 30, and with a total of 30 later
     * scrolls return early.
     */
    public void loadMoreReplies(ReplyAdapter adapter){
        repliesState.postValue(TaskResult.running);
        loading = true;
        Callback<RepliesResponse> callback = new Callback<>() {
            @Override
            public void onResponse(Call<RepliesResponse> call, Response<RepliesResponse> response) {
                loading = false;
                if(response.isSuccessful()){
                    repliesState.postValue(TaskResult.success);
                    adapter.appendReplies(response.body().getReply());
                    offset += response.body().getReply().size();
                }else{
                    repliesState.postValue(TaskResult.failure(response.message()));
                }
            }

            @Override
            public void onFailure(Call<RepliesResponse> call, Throwable t) {
                loading = false;
                repliesState.postValue(TaskResult.failure(t.getMessage()));
            }
        };

        APIService apiService = RetrofitClient.getAPIService();
        // Logged-in users send their auth token with the request.
        if (contextRef.get() != null && SessionManager.getInstance(contextRef.get()).isLoggedIn(contextRef.get())) {
            apiService.getRepliesWithAuth(SessionManager.getInstance(contextRef.get()).getAuthToken(contextRef.get()),
                    itemId, type, offset).enqueue(callback);
        } else {
            apiService.getReplies(itemId, type, offset).enqueue(callback);
        }
    }


}
