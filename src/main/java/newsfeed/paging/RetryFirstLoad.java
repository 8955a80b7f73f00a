package newsfeed.paging;

import app.data.local.NewsSection;

import h2.f_2;

/**
 * Kept by NewsPageSource when an initial load yields no items, so that load can run again.
 */
public final class RetryFirstLoad implements NewsPageSource.Retry {
    public final h2.f_2.c_2<Long, NewsSection> callback;
    public final h2.f_2.e_2<Long> params;
    public final NewsPageSource source;

    public RetryFirstLoad(NewsPageSource source, f_2.e_2<Long> params, f_2.c_2<Long, NewsSection> callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }
}
