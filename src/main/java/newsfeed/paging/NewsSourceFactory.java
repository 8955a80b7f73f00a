/*
 * Creates a new TopNewsDataSource each time the paging library asks for one. Each source gets the
 * same context, ContentDao and query string, and each new source is posted to a LiveData field.
 */
package newsfeed.paging;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.data.local.ContentDao;

import androidx.paging.DataSource;

public class NewsSourceFactory extends DataSource.Factory {

    private MutableLiveData<TopNewsDataSource> sources;
    private TopNewsDataSource source;
    private Context context;
    private ContentDao repository;
    private String query;

    public NewsSourceFactory(Context context, ContentDao repository, String query) {
        sources = new MutableLiveData<>();
        this.context = context;
        this.repository = repository;
        this.query = query;
    }

    @Override
    public DataSource create() {
        source = new TopNewsDataSource(context, repository, query);
        // Only the latest source is held, both in the field and in the posted value.
        sources.postValue(source);
        return source;
    }
}
