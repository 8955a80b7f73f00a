/*
 * Sends a like for one feed item once authorisation resolves. It is an AuthCallback: onGranted
 * posts action 3 for the item's id with the session's auth token and passes the reply to
 * LikeResponseHandler, which reads this task's fields. onDenied deselects the like button that the
 * tap had already selected.
 */
package app.social.feed;

import android.content.Context;

import com.normeno.rc.newsic.data.connection.APIService;

import app.article.NewsViewModel;
import app.data.local.MiscEntry;
import app.util.AuthCallback;
import app.util.SessionManager;

import androidx.arch.core.util.Function;

class LikeTask implements AuthCallback {

    final MediaViewHolder holder;
    final APIService apiService;
    final Context context;
    final MiscEntry item;
    final NewsViewModel presenter;
    final Function<Long, Boolean> savedStateProvider;

    LikeTask(MediaViewHolder holder, APIService apiService, Context context,
                    MiscEntry item, NewsViewModel presenter, Function<Long, Boolean> savedStateProvider) {

        this.holder = holder;
        this.apiService = apiService;
        this.context = context;
        this.item = item;
        this.presenter = presenter;
        this.savedStateProvider = savedStateProvider;
    }

    @Override
    public void onDenied() {
        holder.likeButton.deselect();
    }

    @Override
    public void onGranted() {
        // Action 3 matches the viewer state that LikeResponseHandler writes on success and that
        // MediaViewHolder.bind reads as liked.
        apiService.miscAction(SessionManager.getInstance(context).getAuthToken(context),
                this.item.getId(), 3).enqueue(new LikeResponseHandler(this));
    }

}
