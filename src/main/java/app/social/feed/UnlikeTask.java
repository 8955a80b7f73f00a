/*
 * Sends an unlike for one feed item once authorisation resolves, mirroring LikeTask. onGranted
 * posts action 0 for the item's id with the session's auth token and passes the reply to
 * UnlikeResponseHandler, which reads this task's fields. onDenied selects the button again,
 * undoing the deselection that MediaViewHolder made when the unlike was tapped.
 */
package app.social.feed;

import android.content.Context;

import com.normeno.rc.newsic.data.connection.APIService;

import app.article.NewsViewModel;
import app.data.local.MiscEntry;
import app.util.AuthCallback;
import app.util.SessionManager;

import androidx.arch.core.util.Function;

class UnlikeTask implements AuthCallback {

    final MediaViewHolder holder;
    final APIService apiService;
    final Context context;
    final MiscEntry item;
    final NewsViewModel presenter;
    final Function<Long, Boolean> savedStateProvider;

    UnlikeTask(MediaViewHolder holder, APIService apiService, Context context,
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
        // Denial after an unlike tap selects the button again, since the like still stands.
        holder.likeButton.select();
    }

    @Override
    public void onGranted() {
        // The server receives action 0, the same value the handler writes to the viewer state. The
        // 4 used in MediaViewHolder only chooses this task and is never sent.
        apiService.miscAction(SessionManager.getInstance(context).getAuthToken(context),
                this.item.getId(), 0).enqueue(new UnlikeResponseHandler(this));
    }


}
