/*
 * Holds the source, params and callback of an initial load that ended with nothing to show;
 * NewsPageSource keeps it in its retry field until a later load succeeds.
 */
package newsfeed.paging;

import app.data.local.NewsSection;

import androidx.paging.PageKeyedDataSource;

public final class RetryFirstLoad implements NewsPageSource.Retry {
    public final androidx.paging.PageKeyedDataSource.LoadInitialCallback<Long, NewsSection> callback;
    public final androidx.paging.PageKeyedDataSource.LoadInitialParams<Long> params;
    public final NewsPageSource source;

    public RetryFirstLoad(NewsPageSource source, PageKeyedDataSource.LoadInitialParams<Long> params, PageKeyedDataSource.LoadInitialCallback<Long, NewsSection> callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }
}
