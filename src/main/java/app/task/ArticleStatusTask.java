/*
 * Reads a stored news item by id on a background thread and copies its bookmarked flag into
 * ArticleFragment's static isAudioEnabled field. It then notifies the callback on the main thread.
 * The callback carries no data, so listeners must read that static field after it fires.
 */
package app.task;

import android.os.AsyncTask;
import android.util.Log;

import app.data.local.ContentDao;
import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import com.normeno.rc.newsic.fragments.ArticleFragment;

public class ArticleStatusTask extends AsyncTask<Void, Void, Void> {
    private String articleId;
    private ContentDao repository;
    private StatusCallback callback;

    public ArticleStatusTask(String articleId, ContentDao repository, StatusCallback callback) {
        this.articleId = articleId;
        this.repository = repository;
        this.callback = callback;
    }

    public interface StatusCallback{
        void onStatusLoaded();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        NewsEntity newsEntity = NewsDbActions.findNewsById(repository, articleId);

        // If no item is stored under the id, the static field keeps whatever value it held before.
        if(newsEntity != null){
            Log.e("LL", "TYPE: "+newsEntity.getType());
            Log.e("article", " saved "+newsEntity.isBookmarked()+"liked "+newsEntity.isLive()+" dislike "+newsEntity.isFeatured());
            ArticleFragment.isAudioEnabled = newsEntity.isBookmarked();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        callback.onStatusLoaded();
    }
}
