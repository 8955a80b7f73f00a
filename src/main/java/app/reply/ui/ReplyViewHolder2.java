/*
 * Binds one reply to a list row and runs the actions a row can start: liking or disliking, posting
 * a reply that has no server id yet, and deleting the signed-in user's own reply. bind fills the
 * views, sets userAction from the reply, paints both reaction icons and then installs the click
 * handlers. A reaction tap recolors the icons at once and sends a request. Its callback then
 * updates userAction and the counts on success, or repaints from the unchanged userAction on
 * failure. Posting uses the static POSTING set to keep a rebind from sending the same reply twice.
 */
package app.reply.ui;

import android.app.Activity;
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
import com.normeno.rc.newsic.data.Reply;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import normeno.news.R;

public class ReplyViewHolder2 extends RecyclerView.ViewHolder {
    private CircleImageView profilePic;
    private TextView username;
    /**
     * time and both count views are read and written by the static callbacks. A count's empty text
     * stands for zero.
     */
    TextView time;
    TextView likeCount;
    TextView dislikeCount;
    private FontText option;
    private TextView comment;
    private FontText like;
    private FontText dislike;
    /**
     * Holds the reaction code used below: 3 marks a like, 4 a dislike, and any other value
     * neither. The callbacks change it only after a request ends with response.isSuccessful() true, so it
     * always holds the last confirmed state.
     */
    int userAction;
    private boolean showRetry;
    /**
     * These four views are looked up only in retry mode and stay null otherwise; only the
     * retry-mode branch of bind and RetryCallback touch them.
     */
    View notPosted;
    TextView failed;
    Button retry;
    Button delete;
    View rootView;
    private String parentId;
    private ReplyAdapter.ReplyListener listener;
    private APIService apiService;
    private int likedColor = 0xffa1ffa1;
    private int normalColor = 0xff414141;
    /**
     * Own replies whose post is in flight, so that a new bind of one does not send it again.
     */
    private static final Set<Reply> POSTING = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * showRetry is fixed for the holder's life and decides whether the failure views are looked
     * up.
     */
    ReplyViewHolder2(View itemView, boolean showRetry) {
        super(itemView);
        this.showRetry = showRetry;
        this.rootView = itemView;
        profilePic = itemView.findViewById(R.id.pro_pic);
        username = itemView.findViewById(R.id.username);
        time = itemView.findViewById(R.id.time);
        option = itemView.findViewById(R.id.option);
        comment = itemView.findViewById(R.id.comment);
        like = itemView.findViewById(R.id.liked);
        likeCount = itemView.findViewById(R.id.like_count);
        dislike = itemView.findViewById(R.id.disliked);
        dislikeCount = itemView.findViewById(R.id.dislike_count);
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
    private static void onUserClick(Function<Integer, Void> onUserClicked, Reply reply, View v) {
        onUserClicked.apply(reply.getUser().getId());
    }

    /**
     * The presence of an ellipsis is the state. Expanded text has no line limit, collapsed text is
     * cut to four lines ending in an ellipsis, and each tap flips between the two.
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
     * Signed-out users are sent to login instead, which casts the row's context to an Activity. A
     * tap on an unliked reply sends code 3, and on a liked one it sends 0 to clear it. The icons
     * change before the request so the tap shows at once, and the callback settles the state.
     */
    private void onLikeClick(Reply reply, ReplyAdapter.ReplyListener listener, View v) {
        if (!SessionManager.getInstance(rootView.getContext()).isLoggedIn(rootView.getContext())) {
            SessionManager.getInstance(rootView.getContext()).startActivityOrLogin(((Activity) rootView.getContext()), null);
            return;
        }
        // With userAction 4 (disliked), a like tap sends 3, and updateLikeColors(true) also greys
        // the dislike icon.
        if (userAction != 3) {
            updateLikeColors(true);
            apiService.commentAction(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), reply.getId(), 3).enqueue(new LikeCallback(this, listener));
        } else {
            updateLikeColors(false);
            apiService.commentAction(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), reply.getId(), 0).enqueue(new UnlikeCallback(this, listener));
        }
    }

    /**
     * Mirrors onLikeClick with code 4: an undisliked reply gets 4, a disliked one gets 0, and the
     * icons change before the request.
     */
    private void onDislikeClick(Reply reply, ReplyAdapter.ReplyListener listener, View v) {
        if (!SessionManager.getInstance(rootView.getContext()).isLoggedIn(rootView.getContext())) {
            SessionManager.getInstance(rootView.getContext()).startActivityOrLogin(((Activity) rootView.getContext()), null);
            return;
        }
        if (userAction != 4) {
            updateDislikeColors(true);
            apiService.commentAction(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), reply.getId(), 4).enqueue(new DislikeCallback(this, listener));
        } else {
            updateDislikeColors(false);
            apiService.commentAction(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), reply.getId(), 0).enqueue(new RemoveDislikeCallback(this, listener));
        }
    }

    /**
     * Adds the reply to POSTING before enqueueing, then posts its text under the parentId and i
     * captured at bind.
     */
    private void onRetryClick(String parentId, Integer i, Reply reply, ReplyAdapter.ReplyListener listener, View v) {
        POSTING.add(reply);
        apiService.postReply(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), parentId, reply.getText(), i).enqueue(new RetryCallback(this, listener, reply));
    }

    /**
     * Removes the unposted row through the listener at the holder's current adapter position; no
     * request goes to the server.
     */
    private void onDeleteClick(ReplyAdapter.ReplyListener listener, View v) {
        listener.onDelete(getAdapterPosition());
    }

    private static void dismissDialog(Dialog deleteDialog, View v) {
        deleteDialog.dismiss();
    }

    /**
     * Sends the delete with the reply's server id. DeleteCallback reports back and closes the
     * dialog.
     */
    private void deleteReply(Reply reply, ReplyAdapter.ReplyListener listener, View v, Dialog deleteDialog, View confirmView) {

        apiService.deleteComment(SessionManager.getInstance(rootView.getContext()).getAuthToken(rootView.getContext()), reply.getId()).enqueue(new ReplyViewHolder2.DeleteCallback(this, listener, v, deleteDialog));
    }

    /**
     * Only the delete item has an action: a confirmation dialog whose cancel button just closes it
     * and whose delete button sends the request. The method returns false for every item.
     */
    private boolean onMenuItemClick(View v, Reply reply, ReplyAdapter.ReplyListener listener, MenuItem option) {
        if (option.getItemId() == R.id.delete) {
            Dialog deleteDialog = new Dialog(v.getContext());
            deleteDialog.setContentView(R.layout.dialog_delete_confirmation);
            Button cancel = deleteDialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(clicked -> ReplyViewHolder2.dismissDialog(deleteDialog, clicked));
            Button delete = deleteDialog.findViewById(R.id.delete);
            delete.setOnClickListener(clicked -> ReplyViewHolder2.this.deleteReply(reply, listener, v, deleteDialog, clicked));
            deleteDialog.show();
        }
        return false;
    }

    /**
     * The menu is anchored to the option view and shown only when the author id equals the
     * signed-in user's id; for anyone else the tap does nothing.
     */
    private void showOptionsMenu(Reply reply, ReplyAdapter.ReplyListener listener, View v) {
        if (reply.getUser().getId() == SessionManager.getInstance(rootView.getContext()).getUserId(rootView.getContext())) {
            PopupMenu popup = new PopupMenu(v.getContext(), option);
            popup.inflate(R.menu.comment_menu);
            popup.setOnMenuItemClickListener(item -> ReplyViewHolder2.this.onMenuItemClick(v, reply, listener, item));
            popup.show();
        }
    }

    /**
     * Paints both icons from userAction alone. bind uses it for the starting state, and every
     * failed reaction callback uses it to undo the optimistic colors, since userAction still holds
     * the old value then.
     */
    final void updateColors() {
        if (userAction == 3) {
            like.setTextColor(likedColor);
            dislike.setTextColor(normalColor);
        } else if (userAction == 4) {
            dislike.setTextColor(likedColor);
            like.setTextColor(normalColor);
        } else {
            like.setTextColor(normalColor);
            dislike.setTextColor(normalColor);
        }
    }

    /**
     * With flag true the dislike is highlighted and the like greyed, since one reaction replaces
     * the other. With flag false only the dislike is greyed and the like icon is left as it is.
     */
    private void updateDislikeColors(boolean flag) {
        if (flag) {
            dislike.setTextColor(likedColor);
            like.setTextColor(normalColor);
        } else {
            dislike.setTextColor(normalColor);
        }
    }

    /**
     * Mirror of updateDislikeColors for the like icon.
     */
    private void updateLikeColors(boolean flag) {
        if (flag) {
            like.setTextColor(likedColor);
            dislike.setTextColor(normalColor);
        } else {
            like.setTextColor(normalColor);
        }
    }

    public void bind(String parentId, Integer i, Reply reply, ReplyAdapter.ReplyListener listener, Function<Integer, Void> onUserClicked) {
        this.parentId = parentId;
        this.listener = listener;
        // The image URL is a base that gets a size suffix. With versions ["lg"], base abc loads
        // abc_lg.png; with neither version listed, the base URL is loaded unchanged.
        if (reply.getUser().getImageURL() != null) {
            boolean isLg = reply.getUser().getImageVersions() != null && (reply.getUser().getImageVersions().contains("lg"));
            boolean isLt = reply.getUser().getImageVersions() != null && (reply.getUser().getImageVersions().contains("lt"));
            if (isLg) {
                Picasso.get()
                        .load(reply.getUser().getImageURL() + "_lg.png")
                        .into(profilePic);
            } else if (isLt) {
                Picasso.get()
                        .load(reply.getUser().getImageURL() + "_lt.png")
                        .into(profilePic);
            } else {
                Picasso.get()
                        .load(reply.getUser().getImageURL())
                        .into(profilePic);
            }
        } else {
            // With no image, any pending load for the row's earlier user is cancelled before
            // clearing, so a recycled row cannot later show another user's picture.
            Picasso.get().cancelRequest(profilePic);
            profilePic.setImageDrawable(null);
        }
        profilePic.setOnClickListener(v -> onUserClick(onUserClicked, reply, v));
        username.setText(reply.getUser().getName());
        // A missing or unparsable time leaves the field empty instead of failing the bind.
        try {
            long l = DateUtils2.parseIsoDate(reply.getTime()).getTime();
            time.setText(NewsUtils.getTimeAgo(l, new WeakReference<>(rootView.getContext())));
        } catch (Exception ex) {
            time.setText("");
            ex.printStackTrace();
        }
        comment.setText(reply.getText());
        comment.setOnClickListener(this::toggleExpand);
        // userAction has to be set before updateColors, which reads it.
        userAction = reply.getMe();
        updateColors();
        // The handlers capture this bind's reply, so a tap acts on the reply shown now.
        like.setOnClickListener(v -> onLikeClick(reply, listener, v));
        // A zero count shows as empty text. The callbacks rely on this, reading "" as 0 and
        // turning "1" into "" when they subtract.
        likeCount.setText(reply.getLike() == 0 ? "" : Integer.toString(reply.getLike()));
        dislike.setOnClickListener(v -> onDislikeClick(reply, listener, v));
        dislikeCount.setText(reply.getDislike() == 0 ? "" : Integer.toString(reply.getDislike()));
        // Binding in retry mode hides the failure views, then, unless the post is already in
        // flight, posts at once through the same path as a tap. RetryCallback shows the views
        // again if the post fails.
        if (showRetry) {
            failed.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            retry.setOnClickListener(v -> onRetryClick(parentId, i, reply, listener, v));
            if (reply.getId() == 0 && !POSTING.contains(reply)) retry.performClick();
            delete.setOnClickListener(v -> onDeleteClick(listener, v));
        }
        option.setOnClickListener(v -> showOptionsMenu(reply, listener, v));
    }

    final void showError(String message) {

    }

    /**
     * Handles the result of a like. The count is only changed when response.isSuccessful() is true, and the
     * optimistic color is reverted otherwise.
     */
    static class LikeCallback implements Callback<ResponseBody> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;

        LikeCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onReactionChanged(holder.getAdapterPosition());
                // A like replaces an existing dislike, so with userAction 4 the dislike count
                // drops by one first: "2" becomes "1", and "1" becomes empty.
                if (holder.userAction == 4) {
                    holder.dislikeCount.setText(holder.dislikeCount.getText().toString().equals("1") ? "" :
                            Integer.toString(Integer.parseInt(holder.dislikeCount.getText().toString()) - 1));
                }
                // userAction changes only here, after the success check. Then the like count rises
                // by one: empty becomes "1" and "7" becomes "8".
                holder.userAction = 3;
                holder.likeCount.setText(holder.likeCount.getText().toString().equals("") ? "1" :
                        Integer.toString(Integer.parseInt(holder.likeCount.getText().toString()) + 1));
            } else {
                holder.updateColors();
                holder.showError("Like failed");
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateColors();
            holder.showError("Like failed");
        }
    }

    /**
     * Handles clearing a like with code 0. On success the listener hears of it through
     * onReactionChanged, userAction becomes 0 and the like count drops by one, "1" to empty and
     * "5" to "4". Otherwise updateColors restores the liked color, because userAction is still 3.
     */
    static class UnlikeCallback implements Callback<ResponseBody> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;

        UnlikeCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onReactionChanged(holder.getAdapterPosition());
                holder.userAction = 0;
                holder.likeCount.setText(holder.likeCount.getText().toString().equals("1") ? "" :
                        Integer.toString(Integer.parseInt(holder.likeCount.getText().toString()) - 1));

            } else {
                holder.updateColors();
                holder.showError("Unlike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateColors();
            holder.showError("Unlike failed");
        }
    }

    /**
     * Mirror of LikeCallback for code 4. On success it tells the listener through onDisliked,
     * lowers the like count when the reply was liked, sets userAction to 4 and raises the dislike
     * count. For example, like "3" with dislike empty becomes like "2" with dislike "1".
     */
    static class DislikeCallback implements Callback<ResponseBody> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;

        DislikeCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onDisliked(holder.getAdapterPosition());
                if (holder.userAction == 3) {
                    holder.likeCount.setText(holder.likeCount.getText().toString().equals("1") ? "" :
                            Integer.toString(Integer.parseInt(holder.likeCount.getText().toString()) - 1));
                }
                holder.userAction = 4;
                holder.dislikeCount.setText(holder.dislikeCount.getText().toString().equals("") ? "1" :
                        Integer.toString(Integer.parseInt(holder.dislikeCount.getText().toString()) + 1));

            } else {
                holder.updateColors();
                holder.showError("Dislike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateColors();
            holder.showError("Dislike failed");
        }
    }

    /**
     * Handles clearing a dislike with code 0. On success userAction becomes 0 and the dislike
     * count drops by one. On failure the colors are repainted from userAction, which is still 4.
     */
    static class RemoveDislikeCallback implements Callback<ResponseBody> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;

        RemoveDislikeCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onDisliked(holder.getAdapterPosition());
                holder.userAction = 0;
                holder.dislikeCount.setText(holder.dislikeCount.getText().toString().equals("1") ? "" :
                        Integer.toString(Integer.parseInt(holder.dislikeCount.getText().toString()) - 1));

            } else {
                holder.updateColors();
                holder.showError("Dislike action failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateColors();
            holder.showError("Dislike action failed");
        }
    }

    /**
     * Handles the post of an unposted reply. The reply leaves POSTING on every outcome, so a later
     * bind can post it again if it still has id 0. On success the failure markers hide and the
     * time comes from the server's copy; otherwise the failure views return.
     */
    static class RetryCallback implements Callback<Reply> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;
        private final Reply reply;

        RetryCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener, Reply reply) {
            this.holder = holder;
            this.listener = listener;
            this.reply = reply;
        }

        @Override
        public void onResponse(Call<Reply> call, Response<Reply> response) {
            POSTING.remove(reply);
            if (response.isSuccessful()) {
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
                // The id the server returns goes to the posted reply itself, whichever row shows
                // it now.
                reply.setId(response.body().getId());
                // The adapter gets the holder's position at response time, which can differ from
                // the one at the tap if rows moved.
                listener.onPosted(holder.getAdapterPosition(), response.body().getId());
            } else {
                holder.failed.setVisibility(View.VISIBLE);
                holder.retry.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Call<Reply> call, Throwable t) {
            // A network failure is handled the same way as a non-success status.
            POSTING.remove(reply);
            holder.failed.setVisibility(View.VISIBLE);
            holder.retry.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the delete to the listener only on a success status, using the holder's position
     * when the response arrives. It shows a toast and closes the dialog on every outcome.
     */
    static class DeleteCallback implements Callback<ResponseBody> {
        private final ReplyViewHolder2 holder;
        private final ReplyAdapter.ReplyListener listener;
        private final View v;
        private final Dialog deleteDialog;

        DeleteCallback(ReplyViewHolder2 holder, ReplyAdapter.ReplyListener listener, View v, Dialog deleteDialog) {
            this.holder = holder;
            this.listener = listener;
            this.v = v;
            this.deleteDialog = deleteDialog;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                this.listener.onDelete(this.holder.getAdapterPosition());
                Toast.makeText(this.v.getContext(), "Reply deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.v.getContext(), "Failed to delete", Toast.LENGTH_SHORT).show();
            }
            this.deleteDialog.dismiss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(this.v.getContext(), "Failed to deleted", Toast.LENGTH_SHORT).show();
            this.deleteDialog.dismiss();
        }
    }
}
