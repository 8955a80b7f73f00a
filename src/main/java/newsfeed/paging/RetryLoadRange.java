/*
 * Holds the source, params and callback of a loadAfter that produced no sections; NewsPageSource
 * keeps it in its retry field until a later load succeeds.
 */
package newsfeed.paging;

import app.data.local.NewsSection;

import androidx.paging.PageKeyedDataSource;

public final class RetryLoadRange implements NewsPageSource.Retry {
    public final androidx.paging.PageKeyedDataSource.LoadCallback<Long, NewsSection> callback;
    public final androidx.paging.PageKeyedDataSource.LoadParams<Long> params;
    public final NewsPageSource source;

    public RetryLoadRange(NewsPageSource source, PageKeyedDataSource.LoadParams<Long> params, PageKeyedDataSource.LoadCallback<Long, NewsSection> callback) {
        this.source = source;
        this.params = params;
        this.callback = callback;
    }
}
