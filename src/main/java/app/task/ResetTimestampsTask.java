package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.constants.AppConstants;
import app.data.local.ContentDao;
import app.util.PrefsUtil;

public class ResetTimestampsTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<Context> contextRef;
    private ContentDao repository;

    public ResetTimestampsTask(Context context, ContentDao repository) {
        // Holds the application context weakly, so the task retains no Activity.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.repository = repository;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each stored time is set to 0 before the repository sync state is reset.
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTopicTimeKey, 0L);
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTrendingTimeKey, 0L);
        PrefsUtil.putLong2(contextRef.get(), AppConstants.lastTopTimeKey, 0L);
        PrefsUtil.putLong2(contextRef.get(), AppConstants.prevLoadedTimeKey, 0L);
        PrefsUtil.putLong2(contextRef.get(), "latest_explore_time", 0L);
        PrefsUtil.putLong2(contextRef.get(), "latest_mojo_time", 0L);

        // These resets run on the background thread after the preference writes.
        repository.resetTopicSync();
        repository.resetSourceSync();
        repository.resetLiveSync();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
    }
}
