/*
 * Pages a list of top news articles from the server using a blocking Retrofit call. loadInitial
 * and loadAfter send the same getTopNews request, with 0 and allKey, convert each News to a
 * NewsEntity and pass the list to the paging callback; loadInitial also sets each entity's date
 * text to "top_news". Progress goes out through two LiveData fields as the integer codes listed
 * below. loadBefore does nothing.
 */
package newsfeed.paging;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;

import app.util.DateUtils2;

import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.TopNews;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import androidx.paging.PageKeyedDataSource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TopNewsDataSource extends PageKeyedDataSource<Long, NewsEntity> {
    private static final String TAG = NewsPageSource.class.getSimpleName();
    // states: 1 loading, 2 loaded, 3 failed
    private MutableLiveData loadState = new MutableLiveData<Integer>();
    /**
     * Receives the same codes as loadState, posted together with them at each step.
     */
    private MutableLiveData refreshState = new MutableLiveData<Integer>();
    private ContentDao repository;
    private String topic;
    private Context context;

    public TopNewsDataSource(Context context, ContentDao repository, String query) {
        this.context = context;
        this.repository = repository;
        this.topic = query;
    }


    @Override
    public void loadBefore(
            LoadParams<Long> params,
            LoadCallback<Long, NewsEntity> callback
    ) {
    }

    @Override
    public void loadAfter(
            LoadParams<Long> params,
            LoadCallback<Long, NewsEntity> callback
    ) {
        refreshState.postValue(1);
        loadState.postValue(1);

        // The API service is obtained from RetrofitClient on each call.
        APIService apiService = RetrofitClient.getAPIService();

        long currentTimeMillis = System.currentTimeMillis();
        TopNews topNews = null;
        try {
            // Retrofit's body() is null for a non-success response, so an HTTP error reaches the
            // null check below instead of the catch.
            topNews = apiService.getTopNews(
                    0,
                    true, AppConstants.allKey).execute().body();

        } catch (IOException ex) {
            ex.printStackTrace();

            int errorState = 3;
            loadState.postValue(errorState);
            refreshState.postValue(errorState);
            return;
        }
        // A missing body counts as a failure (state 3), and the callback is not called.
        if (topNews == null) {
            loadState.postValue(3);
            refreshState.postValue(3);
            return;
        }

        Log.e("devlog", topNews.getTop().size() + " size after load ");

        long minTimestamp = 0;
        List<NewsEntity> listList = new ArrayList<>();

        for (News n : topNews.getTop()) {
            listList.add(new NewsEntity(n));
            Log.e("devlog", " after load item " + n.getTitle());

            try {
                // A date that fails to parse only skips this timestamp update; the article is
                // still in the list.
                minTimestamp = Math.min(minTimestamp, DateUtils2.parseIsoDate(n.getDate()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // An empty list posts state 3 without calling the callback.
        boolean hasItems = listList.size() > 0;
        if (hasItems) {
            Log.e("devlog", listList.size() + " after load listList  ");
            // minTimestamp is passed as the next page key.
            callback.onResult(listList, minTimestamp);
            loadState.postValue(2);
            refreshState.postValue(2);

        } else {
            loadState.postValue(3);
            refreshState.postValue(3);
        }
    }

    @Override
    public void loadInitial(
            LoadInitialParams<Long> params,
            LoadInitialCallback<Long, NewsEntity> callback
    ) {

        refreshState.postValue(1);
        loadState.postValue(1);

        APIService apiService = RetrofitClient.getAPIService();

        long currentTimeMillis = System.currentTimeMillis();
        TopNews topNews = null;
        try {
            // Same request as loadAfter; IOException and a null body both post state 3.
            topNews = apiService.getTopNews(0, true, AppConstants.allKey).execute().body();
        } catch (IOException ex) {
            ex.printStackTrace();

            int errorState = 3;
            loadState.postValue(errorState);
            refreshState.postValue(errorState);
            return;
        }
        if (topNews == null) {
            loadState.postValue(3);
            refreshState.postValue(3);
            return;
        }

        List<NewsEntity> listList = new ArrayList<>();
        long minTimestamp =  0;
        Log.e("devlog", topNews.getTop().size() + " size ");

        for (News n : topNews.getTop()) {
            NewsEntity newsEntity = new NewsEntity(n);
            // Marks each entity from the initial load with the text "top_news" in its date field.
            newsEntity.setDateText("top_news");
            listList.add(newsEntity);
            Log.e("devlog", n.getTitle());

            try {
                minTimestamp = Math.min(minTimestamp, DateUtils2.parseIsoDate(n.getDate()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        boolean hasItems = listList.size() > 0;
        if (hasItems) {
            // In the paging library a null next key means no page follows, so this source ends
            // after its first page.
            callback.onResult(listList, null, null);

            loadState.postValue(2);
            refreshState.postValue(2);

        } else {
            loadState.postValue(3);
            refreshState.postValue(3);
        }
    }
}
