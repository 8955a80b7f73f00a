package app.reply.ui;

import android.view.View;

import com.normeno.rc.newsic.data.Comment;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.DateUtils2;
import app.util.NewsUtils;

/**
 * Result of posting a self comment. Success hides the pending and failure views, shows the
 * server's time and hands the server id to the adapter. Any failure shows failed, retry and delete
 * so the user can resend or drop the row.
 */
class CommentViewHolder$PostReplyCallback implements Callback<Comment> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;
    final Comment comment;

    CommentViewHolder$PostReplyCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener, Comment comment) {
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onResponse(Call<Comment> call, Response<Comment> response) {
        if (response.isSuccessful()) {
            viewHolder.notPostedView.setVisibility(View.GONE);
            viewHolder.failedLabel.setVisibility(View.GONE);
            viewHolder.retryButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);


            // A bad server time only blanks the label, so the new id below is still passed on.
            try {
                long time = DateUtils2.parseIsoDate(response.body().getTime()).getTime();
                viewHolder.time.setText(NewsUtils.getTimeAgo(time,new WeakReference<>(viewHolder.root.getContext())));
            } catch (Exception e) {
                viewHolder.time.setText("");
                e.printStackTrace();
            }



            // The adapter's copy is the posted comment itself, so it carries the server id that
            // later votes and deletes send, whichever row the holder shows by now.
            comment.setId(response.body().getId());
            listener.onPosted(viewHolder.getAdapterPosition(), response.body().getId());
            return;
        }
        viewHolder.failedLabel.setVisibility(View.VISIBLE);
        viewHolder.retryButton.setVisibility(View.VISIBLE);
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Call<Comment> call, Throwable th) {
        viewHolder.failedLabel.setVisibility(View.VISIBLE);
        viewHolder.retryButton.setVisibility(View.VISIBLE);
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
    }
}
