/*
 * Checks on a background thread whether a news item is already stored under its id. If not, it
 * stores the item with the bookmark flag cleared. The stored copy is passed to the callback on the
 * main thread.
 */
package app.task;

import android.os.AsyncTask;

import androidx.arch.core.util.Function;
import app.data.local.ContentDao;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;

public class ArticleLoadTask extends AsyncTask<Void, Void, NewsEntity> {
    private ContentDao repository;
    private NewsEntity article;
    private Function<NewsEntity, Void> callback;

    public ArticleLoadTask(ContentDao dao, NewsEntity article, Function<NewsEntity, Void> callback){
        this.repository = dao;
        this.article = article;
        this.callback = callback;
    }

    @Override
    protected NewsEntity doInBackground(Void... voids) {
        NewsEntity cachedEntity = NewsDbActions.findNewsById(repository, article.getAid());
        // When no stored copy exists, the given item is inserted and null is still returned, so
        // the callback receives null for a newly inserted item.
        if (cachedEntity == null) {
            article.setBookmarked(false);
            NewsDbActions.insertNews(repository, article);
        }
        return cachedEntity;
    }

    @Override
    protected void onPostExecute(NewsEntity news) {
        callback.apply(news);
    }
}
