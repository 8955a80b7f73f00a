/*
 * Writes a new title for one stored article on a background thread and sends no completion notice.
 */
package app.task;

import android.os.AsyncTask;

import app.data.local.ContentDao;
import app.data.local.NewsDbActions;

public class ArticleUpdateTask extends AsyncTask<Void, Void, Void> {
    private String articleId;
    private String value;
    private ContentDao repository;

    /**
     * The topicId argument becomes the article id that updateTitle uses.
     */
    public ArticleUpdateTask(ContentDao repository, String topicId, String value) {
        this.articleId = topicId;
        this.repository = repository;
        this.value = value;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        NewsDbActions.updateTitle(repository, articleId, value);
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
    }
}
