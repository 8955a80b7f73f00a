package newsfeed.paging;

import app.data.local.NewsSection;

import h2.f_2;

/**
 * Kept by NewsPageSource when a range load yields no sections, so that load can run again.
 */
public final class RetryLoadRange implements NewsPageSource.Retry {
    public final h2.f_2.a_2<Long, NewsSection> callback;
    public final h2.f_2.f_3<Long> params;
    public final NewsPageSource source;

    public RetryLoadRange(NewsPageSource source, f_2.f_3<Long> params, f_2.a_2<Long, NewsSection> callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }
}
