package app.callback;

import callback.SessionCallback;

/**
 * A SessionCallback as SessionManager's session migration sees it: an established session means
 * the old login was migrated.
 */
public abstract class MigrationCallback implements SessionCallback {
    public abstract void onMigrated();

    public abstract void onMigrationFailed();

    @Override
    public void onSuccess() {
        onMigrated();
    }

    @Override
    public void onError() {
        onMigrationFailed();
    }
}
