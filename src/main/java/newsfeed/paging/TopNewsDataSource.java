package newsfeed.paging;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.a0_2;

import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;

import app.util.DateUtils2;

import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.TopNews;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import h2.f_2;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the top-news list as a single page. The initial load and the range load make the same
 * request.
 */
public class TopNewsDataSource extends f_2<Long, NewsEntity> {
    private static final String TAG = NewsPageSource.class.getSimpleName();
    // states: 1 loading, 2 loaded, 3 failed
    private a0_2 loadState = new a0_2<Integer>();
    private a0_2 refreshState = new a0_2<Integer>();
    private ContentDao repository;
    private String topic;
    private Context context;

    public TopNewsDataSource(Context context, ContentDao repository, String query) {
        this.context = context;
        this.repository = repository;
        this.topic = query;
    }


    /**
     * Nothing is loaded in this direction.
     */
    @Override
    public void o(
            f_3<Long> params,
            a_2<Long, NewsEntity> callback
    ) {
    }

    @Override
    public void n(
            f_3<Long> params,
            a_2<Long, NewsEntity> callback
    ) {
        // Both states go to loading before the request, so a later failure always follows a
        // loading state.
        refreshState.m(1);
        loadState.m(1);

        APIService apiService = RetrofitClient.getAPIService();

        long currentTimeMillis = System.currentTimeMillis();
        TopNews topNews = null;
        try {
            topNews = apiService.getTopNews(
                    0,
                    true, AppConstants.allKey).d().a();

        } catch (IOException ex) {
            ex.printStackTrace();

            int errorState = 3;
            loadState.o(errorState);
            refreshState.o(errorState);
            return;
        }

        Log.e("devlog", topNews.getTop().size() + " size after load ");

        long minTimestamp = 0;
        List<NewsEntity> listList = new ArrayList<>();

        for (News n : topNews.getTop()) {
            listList.add(new NewsEntity(n));
            Log.e("devlog", " after load item " + n.getTitle());

            // A date that fails to parse is only printed; the item stays in the list.
            try {
                minTimestamp = Math.min(minTimestamp, DateUtils2.parseIsoDate(n.getDate()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        boolean hasItems = listList.size() > 0;
        // An empty response is reported as failed, not as an empty page.
        if (hasItems) {
            Log.e("devlog", listList.size() + " after load listList  ");
            callback.a(listList, minTimestamp);
            loadState.m(2);
            refreshState.m(2);

        } else {
            loadState.o(3);
            refreshState.o(3);
        }
    }

    @Override
    public void p(
            e_2<Long> params,
            c_2<Long, NewsEntity> callback
    ) {

        refreshState.m(1);
        loadState.m(1);

        APIService apiService = RetrofitClient.getAPIService();

        long currentTimeMillis = System.currentTimeMillis();
        TopNews topNews = null;
        try {
            topNews = apiService.getTopNews(0, true, AppConstants.allKey).d().a();
        } catch (IOException ex) {
            ex.printStackTrace();

            int errorState = 3;
            loadState.o(errorState);
            refreshState.o(errorState);
            return;
        }

        List<NewsEntity> listList = new ArrayList<>();
        long minTimestamp =  0;
        Log.e("devlog", topNews.getTop().size() + " size ");

        for (News n : topNews.getTop()) {
            NewsEntity newsEntity = new NewsEntity(n);
            // Only items from the initial load get "top_news" as their date text. Range loads
            // leave the text as built.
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
            callback.a(listList, null, minTimestamp);

            loadState.m(2);
            refreshState.m(2);

        } else {
            loadState.o(3);
            refreshState.o(3);
        }
    }
}
