package newsfeed.paging;

import android.content.Context;

import androidx.lifecycle.a0_2;

import app.data.local.ContentDao;

import h2.d_2;

public class NewsSourceFactory extends d_2.a_2 {

    private a0_2<TopNewsDataSource> sources;
    private TopNewsDataSource source;
    private Context context;
    private ContentDao repository;
    private String query;

    public NewsSourceFactory(Context context, ContentDao repository, String query) {
        sources = new a0_2<>();
        this.context = context;
        this.repository = repository;
        this.query = query;
    }

    /**
     * Every call builds a fresh TopNewsDataSource from the same context, repository and query. The
     * newest one replaces source.
     */
    @Override
    public d_2 a() {
        source = new TopNewsDataSource(context, repository, query);
        sources.m(source);
        return source;
    }
}
