/*
 * On grant, inverts the entity's live state and posts the matching action for its aid with the
 * session token, passing the result on to callback; onDenied is a no-op.
 */
package app.util;

import android.content.Context;

import com.normeno.rc.newsic.data.connection.APIService;

import app.data.local.NewsEntity;

class ToggleSyncCallback implements AuthCallback {
    final Context context;
    final NewsEntity entity;
    final APIService service;
    final ActionCallback callback;

    ToggleSyncCallback(Context context, NewsEntity entity, APIService service, ActionCallback callback) {
        this.context = context;
        this.entity = entity;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        String token = SessionManager.getInstance(context).getAuthToken(context);
        entity.isLive();
        entity.setLive(!entity.isLive());
        entity.isLive();
        // Code 3 is sent when the entity is live after the flip, and 0 when it is not.
        NewsUtils.sendArticleActionWithToast(
                context, service, token,
                entity.isLive() ? 3 : 0,
                entity.getAid(), callback);
    }

    @Override
    public void onDenied() {
        // do nothing
    }
}
