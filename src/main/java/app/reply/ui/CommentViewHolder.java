/*
 * Shows one comment row and carries out its actions against the server through the APIService:
 * like, dislike, undoing either, deleting, and posting the user's pending comments. bind fills the
 * views and wires the click handlers each time the holder is reused. A vote click recolours the
 * buttons at once and sends a request, leaving the counts and the model to the matching Retrofit
 * callback. On success a callback updates the shown text and calls the adapter's CommentListener,
 * which edits the model. On failure it restores the colours from myVote, which only a success
 * changes, and the static POSTING set keeps rebinds of self rows from sending a pending comment
 * twice.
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

import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.Comment;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.arch.core.util.Function;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;

import normeno.news.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private CommentAdapter.CommentListener listener;
    private CircleImageView profilePic;
    private TextView username;
    /**
     * Package-visible so the static callbacks can update them. The counts show a blank string for
     * zero, and the callbacks rely on that when they parse and adjust the text.
     */
    TextView time, likeCount, dislikeCount;
    private TextView commentText;
    private FontText replyLogo,likeButton,dislikeButton,optionButton;
    private TextView replyLabel, replyCount;
    TextView failedLabel;

    /**
     * selfComment picks the layout variant. Only self rows look up the pending-post views, so
     * those fields stay null on other rows.
     */
    CommentViewHolder(View root, boolean selfComment) {
        super(root);
        this.selfComment = selfComment;
        this.root = root;
        profilePic = root.findViewById(R.id.pro_pic);
        username = root.findViewById(R.id.username);
        time = root.findViewById(R.id.time);
        optionButton = root.findViewById(R.id.option);
        commentText = root.findViewById(R.id.comment);
        likeButton = root.findViewById(R.id.liked);
        likeCount = root.findViewById(R.id.like_count);
        dislikeButton = root.findViewById(R.id.disliked);
        dislikeCount = root.findViewById(R.id.dislike_count);
        replyLogo = root.findViewById(R.id.reply_logo);
        replyLabel = root.findViewById(R.id.reply);
        replyCount = root.findViewById(R.id.reply_count);
        if (selfComment) {
            notPostedView = root.findViewById(R.id.not_posted);
            failedLabel = root.findViewById(R.id.failed);
            retryButton = root.findViewById(R.id.retry);
            deleteButton = root.findViewById(R.id.delete);
        }
        apiService = RetrofitClient.getAPIService();
    }

    /**
     * Built once per holder and shared by the three reply views. It reads the position at click
     * time, so it follows the holder's current row.
     */
    private View.OnClickListener replyClickListener = v -> onReplyClicked();

    private void onReplyClicked() {
        int position = getAdapterPosition();
        listener.onReply(position);
    }

    /**
     * The id comes from the comment captured when bind ran.
     */
    private static void onProfileClicked(Function<Integer, Void> profileClickListener, Comment comment, View view) {
        profileClickListener.apply(comment.getUser().getId());
    }

    private boolean selfComment;
    /**
     * Own comments whose post is in flight, so that a new bind of one does not send it again.
     */
    private static final Set<Comment> POSTING = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Used for its context: session lookups, the login redirect and time formatting.
     */
    View root;
    private String postId;
    /**
     * Vote code of the bound comment, copied from getMe in bind: 0 none, 3 liked, 4 disliked. Only
     * successful callbacks change it, so updateVoteColors can restore the pre-click colours after
     * a failure.
     */
    int myVote;
    /**
     * Packed colour ints passed to setTextColor for the selected and unselected vote buttons.
     */
    private int activeColor = -6160479;
    private int inactiveColor = -12500671;
    private APIService apiService;
    View notPostedView;
    Button retryButton;

    Button deleteButton;

    /**
     * A non-null ellipsize marks the collapsed state: clearing it and lifting the line limit
     * expands the text, and otherwise it collapses to four lines ending in an ellipsis.
     */
    private void toggleExpand(View view) {
        // toggle expansion
        if (commentText.getEllipsize() != null) {
            commentText.setEllipsize(null);
            commentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            commentText.setMaxLines(4);
            commentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void onLikeClicked(Comment comment, CommentAdapter.CommentListener listener, View view) {

        // Logged-out users are sent to login instead; the cast needs the row's context to be an
        // Activity.
        if (!SessionManager.getInstance(root.getContext()).isLoggedIn(root.getContext())) {
            SessionManager.getInstance(root.getContext()).startActivityOrLogin((Activity) root.getContext(), null);

        } else {

            // Colours change before the request, while counts and myVote wait for the callback.
            // Action 3 likes and 0 clears. Any vote other than 3, a dislike included, sends a
            // like.
            if (myVote != 3) {
                applyLikeState(true);
                apiService
                        .commentAction(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), comment.getId(), 3)
                        .enqueue(new LikeCallback(this, listener));
            } else {
                applyLikeState(false);
                apiService
                        .commentAction(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), comment.getId(), 0)
                        .enqueue(new UnlikeCallback(this, listener));
            }

        }
    }


    private void onDislikeClicked(Comment comment, CommentAdapter.CommentListener listener, View view) {


        if (!SessionManager.getInstance(root.getContext()).isLoggedIn(root.getContext())) {
            SessionManager.getInstance(root.getContext()).startActivityOrLogin((Activity) root.getContext(), null);

        } else {

            // Same flow as liking, with code 4. From a like, DislikeCallback also lowers the like
            // count.
            if (myVote != 4) {
                applyDislikeState(true);
                apiService
                        .commentAction(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), comment.getId(), 4)
                        .enqueue(new DislikeCallback(this, listener));
            } else {
                applyDislikeState(false);
                apiService
                        .commentAction(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), comment.getId(), 0)
                        .enqueue(new UndislikeCallback(this, listener));
            }

        }
    }

    private void postReply(String postId, Comment comment, CommentAdapter.CommentListener listener, View button) {
        // Marked in flight before the request so a rebind of this comment does not post it again;
        // both callback paths remove it.
        POSTING.add(comment);
        apiService
                .postComment(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), postId, comment.getText())
                .enqueue(new PostReplyCallback(this, listener, comment));
    }

    private void onDeleteClicked(CommentAdapter.CommentListener listener, View view) {
        // Removes the row locally only, with no server call. The delete button is shown on self
        // rows after a failed post.
        int position = getAdapterPosition();
        listener.onDelete(position);
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The confirm dialog stays open until the callback dismisses it.
     */
    private void deleteComment(Comment comment, CommentAdapter.CommentListener listener, View view, Dialog dialog, View view2) {
        apiService
                .deleteComment(SessionManager.getInstance(root.getContext()).getAuthToken(root.getContext()), comment.getId())
                .enqueue(new DeleteCommentCallback(this, listener, view, dialog));
    }

    private boolean onMenuItemClicked(View view, Comment comment, CommentAdapter.CommentListener listener, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.delete) {
            Dialog dialog = new Dialog(view.getContext());
            dialog.setContentView(R.layout.dialog_delete_confirmation);
            ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(v -> dismissDialog(dialog, v));
            ((Button) dialog.findViewById(R.id.delete)).setOnClickListener(v -> deleteComment(comment, listener, view, dialog, v));
            dialog.show();
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }

    private void showOptionsMenu(Comment comment, CommentAdapter.CommentListener listener, View view) {
        // Only the comment's author gets the menu; for anyone else the option button does nothing.
        if (comment.getUser().getId() == SessionManager.getInstance(root.getContext()).getUserId(root.getContext())) {
            PopupMenu popup = new PopupMenu(view.getContext(), optionButton);
            popup.inflate(R.menu.comment_menu);
            popup.setOnMenuItemClickListener(item -> onMenuItemClicked(view, comment, listener, item));
            popup.show();
        }
    }

    /**
     * Recomputes both button colours from myVote alone. The callbacks call it on failure to undo
     * the colours set at click time.
     */
    final void updateVoteColors() {
        if (myVote == 3) {
            likeButton.setTextColor(activeColor);
            dislikeButton.setTextColor(inactiveColor);
        } else if (myVote == 4) {
            dislikeButton.setTextColor(activeColor);
            likeButton.setTextColor(inactiveColor);
        } else {
            likeButton.setTextColor(inactiveColor);
            dislikeButton.setTextColor(inactiveColor);
        }

    }

    final void showError(String message) {
    }

    /**
     * Turning a dislike off resets only the dislike colour. The like colour is left unchanged, and
     * it is already inactive while myVote is 4.
     */
    private void applyDislikeState(boolean active) {
        if (active) {
            dislikeButton.setTextColor(activeColor);
            likeButton.setTextColor(inactiveColor);
        } else {
            dislikeButton.setTextColor(inactiveColor);
        }
    }


    private void applyLikeState(boolean active) {

        if (active) {
            likeButton.setTextColor(activeColor);
            dislikeButton.setTextColor(inactiveColor);
        } else {
            likeButton.setTextColor(inactiveColor);
        }

    }

    /**
     * Runs on every reuse of the holder, so each text and listener is set anew. postId is what
     * retries send to postComment, and listener serves the reply clicks.
     */
    public void bind(String postId, Comment comment, CommentAdapter.CommentListener listener, Function<Integer, Void> profileClickListener) {
        this.postId = postId;
        this.listener = listener;


        // Prefers the lg variant, then lt, and asks for lg when neither is listed. A null URL
        // cancels any pending load and clears the image, so a recycled holder does not show the
        // previous user's picture.
        if (comment.getUser().getImageURL() != null) {

            boolean isLg = comment.getUser().getImageVersions() != null && comment.getUser().getImageVersions().contains("lg");
            boolean isLt = comment.getUser().getImageVersions() != null && comment.getUser().getImageVersions().contains("lt");
            if (isLg) {
                Picasso.get().load(comment.getUser().getImageURL() + "_lg.png").into(profilePic);
            } else if (isLt) {
                Picasso.get().load(comment.getUser().getImageURL() + "_lt.png").into(profilePic);
            } else {
                Picasso.get().load(comment.getUser().getImageURL() + "_lg.png").into(profilePic);
            }

        } else {
            Picasso.get().cancelRequest(profilePic);
            profilePic.setImageDrawable(null);
        }


        profilePic.setOnClickListener(v -> onProfileClicked(profileClickListener, comment, v));
        username.setText(comment.getUser().getName());

        try {
            // A missing or unparsable time leaves the label blank instead of failing the bind.
            long time = DateUtils2.parseIsoDate(comment.getTime()).getTime();
            this.time.setText(NewsUtils.getTimeAgo(time,new WeakReference<>(root.getContext())));
        } catch (Exception e) {
            this.time.setText("");
            e.printStackTrace();
        }



        commentText.setText(comment.getText());
        commentText.setOnClickListener(v -> toggleExpand(v));



        myVote = comment.getMe();
        updateVoteColors();
        likeButton.setOnClickListener(v -> onLikeClicked(comment, listener, v));
        // Zero shows as blank, and the callbacks treat blank as 0 and "1" as the step back to
        // blank. Example: 0 likes shows "", a like makes it "1", and an unlike makes it "" again.
        likeCount.setText(comment.getLike() == 0 ? "" : Integer.toString(comment.getLike()));

        dislikeButton.setOnClickListener(v -> onDislikeClicked(comment, listener, v));
        dislikeCount.setText(comment.getDislike() == 0 ? "" : Integer.toString(comment.getDislike()));


        replyCount.setText(comment.getReplyCount() == 0 ? "" : Integer.toString(comment.getReplyCount()));
        replyLogo.setOnClickListener(replyClickListener);
        replyLabel.setOnClickListener(replyClickListener);
        replyCount.setOnClickListener(replyClickListener);

        // Pending rows start with the failure controls hidden, and the post, unless already in
        // flight, is sent at once through the retry listener. The post callback shows those
        // controls again if it fails.
        if (selfComment) {
            failedLabel.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            // The handler captures this bind's comment, so after a rebind a retry posts the newly
            // bound one.
            retryButton.setOnClickListener(button -> postReply(postId, comment, listener, button));
            if (comment.getId() == 0 && !POSTING.contains(comment)) retryButton.performClick();
            deleteButton.setOnClickListener(view -> onDeleteClicked(listener, view));
        }

        optionButton.setOnClickListener(view -> showOptionsMenu(comment, listener, view));
    }

    /**
     * Holds the holder, not the comment. The model change goes through the listener at the
     * holder's adapter position when the response arrives.
     */
    static class LikeCallback implements Callback<ResponseBody> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;

        LikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // The adapter toggles the model from its own vote code, as onLike describes.
                listener.onLike(viewHolder.getAdapterPosition());
                // The old vote is still in myVote here, so a like that replaces a dislike also
                // takes one off the dislike text. Example: likes "4" and dislikes "1" with vote 4
                // give likes "5" and a blank dislike count.
                if (viewHolder.myVote == 4) {
                    viewHolder.dislikeCount.setText(viewHolder.dislikeCount.getText().toString().equals("1") ? "" :
                            Integer.toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) - 1));
                }
                viewHolder.myVote = 3;
                viewHolder.likeCount.setText(viewHolder
                        .likeCount.getText().toString().equals("") ? "1" : Integer
                        .toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) + 1));

            } else {
                viewHolder.updateVoteColors();
                viewHolder.showError("Like failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            viewHolder.updateVoteColors();
            viewHolder.showError("Like failed");
        }
    }

    static class UnlikeCallback implements Callback<ResponseBody> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;

        UnlikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // onLike on a model at 3 takes its last branch, clearing the vote and lowering the
                // like count, so it serves as the unlike. Example: likes "1" becomes blank.
                listener.onLike(viewHolder.getAdapterPosition());
                viewHolder.myVote = 0;
                viewHolder.likeCount.setText(viewHolder
                        .likeCount.getText().toString().equals("1") ? "" : Integer
                        .toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) - 1));
            } else {
                viewHolder.updateVoteColors();
                viewHolder.showError("Unlike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            viewHolder.updateVoteColors();
            viewHolder.showError("Unlike failed");
        }
    }

    static class DislikeCallback implements Callback<ResponseBody> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;

        DislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onDislike(viewHolder.getAdapterPosition());
                // A dislike that replaces a like also takes one off the like text. Example: likes
                // "1" becomes blank and dislikes "" becomes "1".
                if (viewHolder.myVote == 3) {
                    viewHolder.likeCount.setText(viewHolder.likeCount.getText().toString().equals("1") ? "" :
                            Integer.toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) - 1));
                }
                viewHolder.myVote = 4;
                viewHolder.dislikeCount.setText(viewHolder
                        .dislikeCount.getText().toString().equals("") ? "1" : Integer
                        .toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) + 1));
            } else {
                viewHolder.updateVoteColors();
                viewHolder.showError("Dislike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            viewHolder.updateVoteColors();
            viewHolder.showError("Dislike failed");
        }
    }

    static class UndislikeCallback implements Callback<ResponseBody> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;

        UndislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
            this.viewHolder = viewHolder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // onDislike on a model at 4 clears it, just as the unlike path does for likes.
                listener.onDislike(viewHolder.getAdapterPosition());
                viewHolder.myVote = 0;
                viewHolder.dislikeCount.setText(viewHolder
                        .dislikeCount.getText().toString().equals("1") ? "" : Integer
                        .toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) - 1));
            } else {
                viewHolder.updateVoteColors();
                viewHolder.showError("Dislike action failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            viewHolder.updateVoteColors();
            viewHolder.showError("Dislike action failed");
        }
    }

    static class PostReplyCallback implements Callback<Comment> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;
        final Comment comment;

        PostReplyCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener, Comment comment) {
            this.viewHolder = viewHolder;
            this.listener = listener;
            this.comment = comment;
        }

        @Override
        public void onResponse(Call<Comment> call, Response<Comment> response) {
            // Removed first on every path, so a later rebind or retry can post it again.
            POSTING.remove(comment);
            if (response.isSuccessful()) {
                // notPostedView is hidden only here; a failed post leaves it as it was.
                viewHolder.notPostedView.setVisibility(View.GONE);
                viewHolder.failedLabel.setVisibility(View.GONE);
                viewHolder.retryButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);


                try {
                    // Shows the server's time for the new comment; a bad or missing time blanks
                    // the label.
                    long time = DateUtils2.parseIsoDate(response.body().getTime()).getTime();
                    viewHolder.time.setText(NewsUtils.getTimeAgo(time,new WeakReference<>(viewHolder.root.getContext())));
                } catch (Exception e) {
                    viewHolder.time.setText("");
                    e.printStackTrace();
                }



                // The adapter's copy is the posted comment itself, so it carries the server id that
                // later votes and deletes send, whichever row the holder shows by now.
                comment.setId(response.body().getId());
                // The position is read now, so it is the holder's current row.
                listener.onPosted(viewHolder.getAdapterPosition(), response.body().getId());
                return;
            }
            // An unsuccessful response lands here too and shows the retry and delete controls,
            // just as a network failure does.
            viewHolder.failedLabel.setVisibility(View.VISIBLE);
            viewHolder.retryButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Call<Comment> call, Throwable th) {
            POSTING.remove(comment);
            viewHolder.failedLabel.setVisibility(View.VISIBLE);
            viewHolder.retryButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    static class DeleteCommentCallback implements Callback<ResponseBody> {
        final CommentViewHolder viewHolder;
        final CommentAdapter.CommentListener listener;
        final View view;
        final Dialog dialog;

        DeleteCommentCallback(
                CommentViewHolder viewHolder,
                CommentAdapter.CommentListener listener,
                View view,
                Dialog dialog) {
            this.viewHolder = viewHolder;
            this.listener = listener;
            this.view = view;
            this.dialog = dialog;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // onDelete removes the row from the adapter's list and shrinks the self block if
                // the row was in it.
                listener.onDelete(viewHolder.getAdapterPosition());
                Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
            }
            // Dismissed on success and failure alike, after the toast.
            dialog.dismiss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable th) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
