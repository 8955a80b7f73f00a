/*
 * Binds one comment to a list row and runs the network actions a row can start: posting a comment
 * that has no server id yet, and deleting the signed-in user's own comment. bind fills the avatar,
 * name, relative time and text and installs every click handler, so it must run before any tap
 * reaches the row. In retry mode an unposted comment is sent at once through the retry button. The
 * static POSTING map, shared by all holders, keeps a rebind from sending the same comment twice
 * while its call is in flight. RetryCallback and DeleteCallback report results back to the
 * adapter's CommentListener.
 */
package app.reply.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;

import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.Comment;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import normeno.news.R;

public class CommentViewHolder2 extends RecyclerView.ViewHolder {
    private CircleImageView profilePic;
    private TextView username;
    TextView time;
    private FontText option;
    private TextView comment;
    private int userAction;
    private boolean showRetry;
    /**
     * These four views are looked up only in retry mode and stay null otherwise; only the
     * retry-mode branch of bind and RetryCallback touch them.
     */
    View notPosted;
    TextView failed;
    Button retry;
    Button delete;
    private int position;
    View rootView;
    private CommentAdapter.CommentListener listener;
    private APIService apiService;
    private int likedColor = 0xffa1ffa1;
    private int normalColor = 0xff414141;
    /**
     * Keys are compared by identity, not equals, so each Comment object is tracked on its own. The
     * value is that comment's post call, and the entry is removed by value when the call ends
     * either way.
     */
    private static final Map<Comment, Call<Comment>> POSTING = new IdentityHashMap<>();

    /**
     * showRetry is fixed for the holder's life and decides whether the failure views are looked
     * up.
     */
    CommentViewHolder2(View itemView, boolean showRetry) {
        super(itemView);
        this.showRetry = showRetry;
        this.rootView = itemView;
        profilePic = itemView.findViewById(R.id.pro_pic);
        username = itemView.findViewById(R.id.username);
        time = itemView.findViewById(R.id.time);
        option = itemView.findViewById(R.id.option);
        comment = itemView.findViewById(R.id.comment);
        if (showRetry) {
            notPosted = itemView.findViewById(R.id.not_posted);
            failed = itemView.findViewById(R.id.failed);
            retry = itemView.findViewById(R.id.retry);
            delete = itemView.findViewById(R.id.delete);
        }
        apiService = RetrofitClient.getAPIService();
    }

    /**
     * Passes the author's user id to the callback given to bind; the clicked view is not used.
     */
    private static void onUserClick(Function<Integer, Void> onUserClicked, Comment comment, View v) {
        onUserClicked.apply(comment.getUser().getId());
    }

    /**
     * The presence of an ellipsis is the state. Expanded text has none and no line limit, while
     * collapsed text is cut to four lines ending in an ellipsis, and each tap flips between the
     * two.
     */
    private void toggleExpand(View v) {
        if (comment.getEllipsize() != null) {
            comment.setEllipsize(null);
            comment.setMaxLines(Integer.MAX_VALUE);
        } else {
            comment.setMaxLines(4);
            comment.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Sends the text with the position captured at bind. The call is recorded in POSTING before it
     * is enqueued, so a bind that runs before the response sees the comment as in flight.
     */
    private void onRetryClick(int position, Comment comment, CommentAdapter.CommentListener listener, View v) {
        Call<Comment> call = apiService.postCommentExplore(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()),
                position, comment.getText());
        POSTING.put(comment, call);
        call.enqueue(new RetryCallback(this, listener, comment));
    }

    /**
     * Removes the unposted row through the listener at the holder's current adapter position; no
     * request goes to the server.
     */
    private void onDeleteClick(CommentAdapter.CommentListener listener, View v) {
        listener.onDelete(getAdapterPosition());
    }

    private static void dismissDialog(Dialog deleteDialog, View v) {
        deleteDialog.dismiss();
    }

    /**
     * Runs when the dialog's delete button is tapped. The request carries the comment's server id,
     * and DeleteCallback later reports the result and dismisses the dialog.
     */
    private void deleteComment(Comment comment, CommentAdapter.CommentListener listener, View v, Dialog deleteDialog, View confirmView) {
        apiService.deleteCommentExplore(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()),
                comment.getId()).enqueue(new DeleteCallback(this, listener, v, deleteDialog));
    }

    /**
     * Only the delete item has an action: a confirmation dialog whose cancel button just closes it
     * and whose delete button sends the request. The method returns false for every item.
     */
    private boolean onMenuItemClick(View v, Comment comment, CommentAdapter.CommentListener listener, MenuItem option) {
        if (option.getItemId() == R.id.delete) {
            Dialog deleteDialog = new Dialog(v.getContext());
            deleteDialog.setContentView(R.layout.dialog_delete_confirmation);
            Button cancel = deleteDialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(clicked -> CommentViewHolder2.dismissDialog(deleteDialog, clicked));
            Button delete = deleteDialog.findViewById(R.id.delete);
            delete.setOnClickListener(clicked -> CommentViewHolder2.this.deleteComment(comment, listener, v, deleteDialog, clicked));
            deleteDialog.show();
        }
        return false;
    }

    /**
     * The menu is anchored to the option view and shown only when the author id equals the
     * signed-in user's id; for anyone else the tap does nothing.
     */
    private void showOptionsMenu(Comment comment, CommentAdapter.CommentListener listener, View v) {
        if (comment.getUser().getId() == SessionManager.getInstance(rootView.getContext()).getUserId(rootView.getContext())) {
            PopupMenu popup = new PopupMenu(v.getContext(), option);
            popup.inflate(R.menu.comment_menu);
            popup.setOnMenuItemClickListener(item -> CommentViewHolder2.this.onMenuItemClick(v, comment, listener, item));
            popup.show();
        }
    }

    public void bind(int position, Comment comment, CommentAdapter.CommentListener listener, Function<Integer, Void> onUserClicked) {
        this.position = position;
        this.listener = listener;
        // The image URL is a base that gets a size suffix. With versions ["lt"], base abc loads
        // abc_lt.png, and "lg" wins when both are listed.
        if (comment.getUser().getImageURL() != null) {
            boolean isLg = comment.getUser().getImageVersions() != null && (comment.getUser().getImageVersions().contains("lg"));
            boolean isLt = comment.getUser().getImageVersions() != null && (comment.getUser().getImageVersions().contains("lt"));
            if (isLg) {
                Picasso.get()
                        .load(comment.getUser().getImageURL() + "_lg.png")
                        .into(profilePic);
            } else if (isLt) {
                Picasso.get()
                        .load(comment.getUser().getImageURL() + "_lt.png")
                        .into(profilePic);
            } else {
                Picasso.get()
                        .load(comment.getUser().getImageURL() + "_lg.png")
                        .into(profilePic);
            }
        } else {
            // With no image, any pending load for the row's earlier user is cancelled before
            // clearing, so a recycled row cannot later show another user's picture.
            Picasso.get().cancelRequest(profilePic);
            profilePic.setImageDrawable(null);
        }
        profilePic.setOnClickListener(v -> onUserClick(onUserClicked, comment, v));
        username.setText(comment.getUser().getName());
        // A missing or unparsable time leaves the field empty instead of failing the bind.
        try {
            long l = DateUtils2.parseIsoDate(comment.getTime()).getTime();
            time.setText(NewsUtils.getTimeAgo(l, new WeakReference<>(rootView.getContext())));
        } catch (Exception ex) {
            time.setText("");
            ex.printStackTrace();
        }
        this.comment.setText(comment.getText());
        this.comment.setOnClickListener(this::toggleExpand);
        userAction = comment.getMe();
        if (showRetry) {
            failed.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            // The handlers capture this bind's comment and position, so a tap acts on the comment
            // shown now.
            retry.setOnClickListener(v -> onRetryClick(position, comment, listener, v));
            // An id of 0 marks a comment the server has not stored. performClick runs
            // onRetryClick, which puts it in POSTING before the call starts.
            if (comment.getId() == 0 && !POSTING.containsKey(comment)) retry.performClick();
            delete.setOnClickListener(v -> onDeleteClick(listener, v));
        }
        option.setOnClickListener(v -> showOptionsMenu(comment, listener, v));
    }

    /**
     * Handles the result of a post. The call leaves POSTING on every outcome, so a later bind of a
     * still unposted comment can post it again.
     */
    static class RetryCallback implements Callback<Comment> {
        private final CommentViewHolder2 holder;
        private final CommentAdapter.CommentListener listener;
        private final Comment comment;

        RetryCallback(CommentViewHolder2 holder, CommentAdapter.CommentListener listener, Comment comment) {
            this.holder = holder;
            this.listener = listener;
            this.comment = comment;
        }

        @Override
        public void onResponse(Call<Comment> call, Response<Comment> response) {
            POSTING.values().remove(call);
            if (response.isSuccessful()) {
                // On success every unposted marker is hidden, the time is taken from the server's
                // copy, and the new id goes to the posted comment, whichever row shows it now.
                holder.notPosted.setVisibility(View.GONE);
                holder.failed.setVisibility(View.GONE);
                holder.retry.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                try {
                    long l = DateUtils2.parseIsoDate(response.body().getTime()).getTime();
                    holder.time.setText(NewsUtils.getTimeAgo(l, new WeakReference<>(holder.rootView.getContext())));
                } catch (Exception ex) {
                    holder.time.setText("");
                    ex.printStackTrace();
                }
                comment.setId(response.body().getId());
                // The adapter gets the holder's position at response time, which can differ from
                // the one at the tap if rows moved.
                listener.onPosted(holder.getAdapterPosition(), response.body().getId());
            } else {
                // A non-success status shows the failure views so the user can retry or delete;
                // the comment keeps id 0.
                holder.failed.setVisibility(View.VISIBLE);
                holder.retry.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Call<Comment> call, Throwable t) {
            // A network failure is handled the same way as a non-success status.
            POSTING.values().remove(call);
            holder.failed.setVisibility(View.VISIBLE);
            holder.retry.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the delete to the listener only when response.isSuccessful() is true, and shows a toast on each
     * outcome.
     */
    static class DeleteCallback implements Callback<ResponseBody> {
        private final CommentViewHolder2 holder;
        private final CommentAdapter.CommentListener listener;
        private final View v;
        private final Dialog deleteDialog;

        DeleteCallback(CommentViewHolder2 holder, CommentAdapter.CommentListener listener, View v, Dialog deleteDialog) {
            this.holder = holder;
            this.listener = listener;
            this.v = v;
            this.deleteDialog = deleteDialog;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                this.listener.onDelete(this.holder.getAdapterPosition());
                Toast.makeText(this.v.getContext(), this.v.getContext().getString(R.string.coment_view_holder_deleted), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.v.getContext(), this.v.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
            }
            // The dialog closes after the toast on both success and error statuses, and onFailure
            // closes it too.
            this.deleteDialog.dismiss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(this.v.getContext(), this.v.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
            this.deleteDialog.dismiss();
        }
    }
}
