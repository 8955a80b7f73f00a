/*
 * Looks up an article detail by id on a background thread, then hands the result to the callback
 * on the main thread.
 */
package app.task;

import android.os.AsyncTask;
import android.util.Log;

import app.data.local.ArticleEntity;
import app.data.local.ContentDao;
import app.data.local.NewsDbActions;

public class ArticleFetchTask extends AsyncTask<String, Void, ArticleEntity> {
    private ContentDao repository;
    private ArticleCallback callback;

    public interface ArticleCallback {
        void onArticleFetched(ArticleEntity article);
    }

    public ArticleFetchTask(ContentDao dao, ArticleCallback callback){
        this.repository = dao;
        this.callback = callback;
    }

    @Override
    protected ArticleEntity doInBackground(String... strings) {
        // execute must be given at least one id, and only the first is read; with no arguments
        // this indexing throws.
        String id = strings[0];
        Log.e("article", " id "+id);
        return NewsDbActions.findDetailById(repository, id);
    }

    @Override
    protected void onPostExecute(ArticleEntity article) {
        callback.onArticleFetched(article);
    }
}
