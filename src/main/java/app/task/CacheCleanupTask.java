/*
 * Runs housekeeping on a background thread. While the context is still alive, it refreshes session
 * data through SessionManager. It then deletes stored topics, articles, details and other news
 * records older than 72 hours.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.data.local.ContentDao;
import app.data.local.NewsDao;
import app.util.SessionManager;

public class CacheCleanupTask extends AsyncTask<Void, Void, Void> {
    private ContentDao repository;
    WeakReference<Context> contextRef;
    private NewsDao store;

    public CacheCleanupTask(ContentDao dao, NewsDao store, Context context) {
        this.repository = dao;
        this.store = store;

        // Held weakly so a pending task does not keep the context alive; once the context is
        // collected, the session refresh is skipped.
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (contextRef.get() != null) {
            SessionManager.getInstance(contextRef.get()).refreshToken2(contextRef.get());
            SessionManager.getInstance(contextRef.get()).refreshSsoAppsIfStale(contextRef.get());
        }

        // 72 hours
        long thresholdTime = System.currentTimeMillis() - (1000 * 60 * 60 * 72L);
        // thresholdTime is now minus 259,200,000 ms (72 × 3,600,000), and every delete below uses
        // that same cutoff.
        repository.deleteOldTopics(thresholdTime);
        repository.deleteOldArticles(thresholdTime);
        repository.deleteOldDetails(thresholdTime);

        store.deleteOlderThan(thresholdTime);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
    }
}
