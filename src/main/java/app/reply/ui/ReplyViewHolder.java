/*
 * Binds one reply to a list row: avatar, name, relative time, expandable text, like and dislike
 * labels with counts, and an owner-only delete menu. Rows built with showPending also post a
 * not-yet-saved reply, with retry and delete. Clicks send Retrofit requests through apiService,
 * and the nested callbacks keep the holder and listener. When the answer arrives, they update the
 * row's text and userState and report to the listener at the holder's adapter position at that
 * moment. Reaction colours are painted before a request and restored from userState on failure,
 * and the static POSTING set is shared by every holder.
 */
package app.reply.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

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
import retrofit2.Response;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;

import normeno.news.R;

import okhttp3.ResponseBody;

public class ReplyViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    // 0 = no reaction, 3 = liked, 4 = disliked
    int userState;

    /**
     * Pending-post controls, looked up only when showPending is true and null otherwise; bind
     * touches them only inside its showPending branch.
     */
    View notPostedView;
    TextView failedText;
    Button retryButton, deleteButton;

    TextView timeText, likeCountText, dislikeCountText;
    private CircleImageView profilePic;
    private TextView usernameText;
    private TextView commentText;
    private FontText likedText, optionButtonText, dislikedText;

    private int position;

    private ExploreReplyAdapter.ReplyActionListener listener;
    /**
     * Opaque ARGB colours, one for the chosen reaction label and one for the others.
     */
    private int likedColor = 0xffa1ffa1;
    private int normalColor = 0xff414141;

    private boolean showPending;
    /**
     * Own replies whose post is in flight, so that a new bind of one does not send it again.
     */
    private static final Set<Reply> POSTING = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Fetched once per holder and used for every request this row sends.
     */
    private APIService apiService;

    ReplyViewHolder(View itemView, boolean showPending) {
        super(itemView);
        this.showPending = showPending;
        this.itemView = itemView;
        this.profilePic = itemView.findViewById(R.id.pro_pic);
        this.usernameText = itemView.findViewById(R.id.username);
        this.timeText = itemView.findViewById(R.id.time);
        this.optionButtonText = itemView.findViewById(R.id.option);
        this.commentText = itemView.findViewById(R.id.comment);
        this.likedText = itemView.findViewById(R.id.liked);
        this.likeCountText = itemView.findViewById(R.id.like_count);
        this.dislikedText = itemView.findViewById(R.id.disliked);
        this.dislikeCountText = itemView.findViewById(R.id.dislike_count);

        if (showPending) {
            notPostedView = itemView.findViewById(R.id.not_posted);
            failedText = itemView.findViewById(R.id.failed);
            retryButton = itemView.findViewById(R.id.retry);
            deleteButton = itemView.findViewById(R.id.delete);
        }
        apiService = RetrofitClient.getAPIService();
    }

    /**
     * Rebinds recycled views to reply, replacing each click listener, so a click acts on the reply
     * of the latest bind. parentId is used only by the post request, and callback receives the
     * author's user id on an avatar click.
     */
    public void bind(int position, Integer parentId, final Reply reply, ExploreReplyAdapter.ReplyActionListener listener, Function<Integer, Void> callback) {
        this.position = position;
        this.listener = listener;

        // Picks the largest stored size: "lg" wins over "lt", and with neither the bare URL is
        // loaded. Example: URL u with both versions loads u_lg.png. A null URL cancels any load
        // still pending for this view and clears it, so a recycled row shows no earlier avatar.
        if(reply.getUser().getImageURL()!=null) {
            boolean large = reply.getUser().getImageVersions() != null && reply.getUser().getImageVersions().contains("lg");
            boolean normal = reply.getUser().getImageVersions() != null && reply.getUser().getImageVersions().contains("lt");
            if(large){
                Picasso.get().load(reply.getUser().getImageURL() + "_lg.png").into(profilePic);
            }else if(normal){
                Picasso.get().load(reply.getUser().getImageURL() + "_lt.png").into(profilePic);
            }else{
                Picasso.get().load(reply.getUser().getImageURL()).into(profilePic);
            }
        } else {
            Picasso.get().cancelRequest(profilePic);
            profilePic.setImageDrawable(null);
        }
        profilePic.setOnClickListener(v -> callback.apply(reply.getUser().getId()));

        usernameText.setText(reply.getUser().getName());
        try {
            // Any parse or format failure leaves the time empty rather than failing the bind.
            long time = DateUtils2.parseIsoDate(reply.getTime()).getTime();
            timeText.setText(NewsUtils.getTimeAgo(time, new WeakReference<>(itemView.getContext())));
        } catch (Exception e) {
            timeText.setText("");
            e.printStackTrace();
        }
        commentText.setText(reply.getText());
        // Ellipsize doubles as the collapsed flag: while it is set, a click expands to unlimited
        // lines; otherwise the click collapses back to four lines with an end ellipsis.
        commentText.setOnClickListener(v -> {
            if (commentText.getEllipsize() != null) {
                commentText.setEllipsize(null);
                commentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                commentText.setMaxLines(4);
                commentText.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        // userState is the holder's copy of the reply's reaction; callbacks change it only on
        // success, and failures repaint from it.
        this.userState = reply.getMe();
        updateLikeColors();
        likedText.setOnClickListener(v -> {
            // Signed-out users are sent to login and no request is made. The cast needs the row's
            // context to be an Activity.
            if (!SessionManager.getInstance(itemView.getContext()).isLoggedIn(itemView.getContext())) {
                SessionManager.getInstance(itemView.getContext()).startActivityOrLogin((Activity) itemView.getContext(), null);
                return;
            }
            // From 0 or 4 this asks for 3, and from 3 it asks for 0. The colour changes at once,
            // while userState waits for the response.
            if (userState != 3) {
                updateLikeColor(true);
                apiService.commentAction(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), reply.getId(), 3).enqueue(new LikeCallback(ReplyViewHolder.this, listener));
            } else {
                updateLikeColor(false);
                apiService.commentAction(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), reply.getId(), 0).enqueue(new UnlikeCallback(ReplyViewHolder.this, listener));
            }
        });
        // Zero is shown as empty text, and the callbacks read empty text back as zero.
        likeCountText.setText(reply.getLike() == 0 ? "" : Integer.toString(reply.getLike()));
        dislikedText.setOnClickListener(v -> {
            if (!SessionManager.getInstance(itemView.getContext()).isLoggedIn(itemView.getContext())) {
                SessionManager.getInstance(itemView.getContext()).startActivityOrLogin((Activity) itemView.getContext(), null);
                return;
            }
            // Same flow as liking, with 4 as the target and the dislike painter.
            if (this.userState != 4) {
                updateDislikeColors(true);
                apiService.commentAction(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), reply.getId(), 4).enqueue(new DislikeCallback(ReplyViewHolder.this, listener));
            } else {
                updateDislikeColors(false);
                apiService.commentAction(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), reply.getId(), 0).enqueue(new UndislikeCallback(ReplyViewHolder.this, listener));
            }

        });
        dislikeCountText.setText(reply.getDislike() == 0 ? "" : Integer.toString(reply.getDislike()));

        if (showPending) {
            // Failure controls are hidden on every bind because the holder may carry them over
            // from another row.
            failedText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            retryButton.setOnClickListener(v -> {
                // Marked before the request so that a rebind while the post is in flight skips the
                // automatic post. The set compares by identity, so only this exact Reply object
                // counts, not an equal copy; PostReplyCallback removes it on either outcome.
                POSTING.add(reply);
                apiService.postReplyExplore(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), position, reply.getText(), parentId).enqueue(new PostReplyCallback(ReplyViewHolder.this, listener, reply));
            });
            // Binding a pending row posts it at once through the retry handler, unless its post is
            // already in flight. A failure reveals retry and delete for manual repeats.
            if (reply.getId() == 0 && !POSTING.contains(reply)) retryButton.performClick();
            deleteButton.setOnClickListener(v -> {
                // The position is read at click time; only the listener is told, and no request is
                // sent.
                listener.onRemoved(getAdapterPosition());
            });
        }
        optionButtonText.setOnClickListener(v -> {
            // The menu opens only for the signed-in author; for anyone else the click does
            // nothing.
            if (reply.getUser().getId() == SessionManager.getInstance(itemView.getContext()).getUserId(itemView.getContext())) {
                PopupMenu popup = new PopupMenu(v.getContext(), optionButtonText);
                popup.inflate(R.menu.comment_menu);
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.delete) {
                        Dialog deleteDialog = new Dialog(v.getContext());
                        deleteDialog.setContentView(R.layout.dialog_delete_confirmation);
                        deleteDialog.findViewById(R.id.cancel).setOnClickListener(v1 -> deleteDialog.dismiss());
                        deleteDialog.findViewById(R.id.delete).setOnClickListener(v1 -> {
                            // The dialog stays open until DeleteReplyCallback dismisses it,
                            // whatever the outcome.
                            apiService.deleteCommentExplore(SessionManager.getInstance(itemView.getContext()).getAuthToken(itemView.getContext()), reply.getId()).enqueue(new DeleteReplyCallback(ReplyViewHolder.this, listener, v, deleteDialog));
                        });
                        deleteDialog.show();
                    }
                    return false;
                });
                popup.show();
            }
        });
    }

    void showMessage(String msg) {
    }

    /**
     * Repaints both labels from userState. The chosen reaction gets likedColor; the other label,
     * or both labels when neutral, get normalColor.
     */
    void updateLikeColors() {
        if (userState == 3) {
            likedText.setTextColor(likedColor);
            dislikedText.setTextColor(normalColor);
        } else if (userState == 4) {
            dislikedText.setTextColor(likedColor);
            likedText.setTextColor(normalColor);
        } else {
            likedText.setTextColor(normalColor);
            dislikedText.setTextColor(normalColor);
        }
    }

    /**
     * Optimistic paint for a dislike click. Turning it on also clears the like label; turning it
     * off resets only the dislike label, since the like label is already normal in that case.
     */
    private void updateDislikeColors(boolean isDislike) {
        if (isDislike) {
            dislikedText.setTextColor(likedColor);
            likedText.setTextColor(normalColor);
        } else {
            dislikedText.setTextColor(normalColor);
        }
    }

    /**
     * Like-side counterpart of updateDislikeColors, with the same rule mirrored.
     */
    private void updateLikeColor(boolean isLike) {
        if (isLike) {
            likedText.setTextColor(likedColor);
            dislikedText.setTextColor(normalColor);
        } else {
            likedText.setTextColor(normalColor);
        }
    }

    /**
     * Result of a like request. The count text is the only count source here: empty reads as zero,
     * so "" becomes "1" and "7" becomes "8".
     */
    static class LikeCallback implements retrofit2.Callback<ResponseBody> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;

        LikeCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // The listener gets the adapter position at answer time, which may differ from the
                // position at click time.
                listener.onLikeToggled(holder.getAdapterPosition());
                // Leaving a dislike also takes one off the dislike text, so "1" becomes "" and "3"
                // becomes "2". userState is read here before it is set to 3.
                if (holder.userState == 4) {
                    holder.dislikeCountText.setText(
                            holder.dislikeCountText.getText().toString().equals("1") ?
                                    "" : Integer.toString(Integer.parseInt(holder.dislikeCountText.getText().toString()) - 1)
                    );
                }
                holder.userState = 3;
                holder.likeCountText.setText(
                        holder.likeCountText.getText().toString().equals("") ?
                                "1" : Integer.toString(Integer.parseInt(holder.likeCountText.getText().toString()) + 1)
                );
            } else {
                // userState was never changed, so repainting from it undoes the optimistic
                // colours.
                holder.updateLikeColors();
                holder.showMessage("Like failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateLikeColors();
            holder.showMessage("Like failed");
        }
    }

    /**
     * Undo of a like: on success the state returns to 0 and the like text drops by one, with "1"
     * turning into "".
     */
    static class UnlikeCallback implements retrofit2.Callback<ResponseBody> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;

        UnlikeCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onLikeToggled(holder.getAdapterPosition());
                holder.userState = 0;
                holder.likeCountText.setText(
                        holder.likeCountText.getText().toString().equals("1") ?
                                "" : Integer.toString(Integer.parseInt(holder.likeCountText.getText().toString()) - 1)
                );
            } else {
                holder.updateLikeColors();
                holder.showMessage("Unlike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateLikeColors();
            holder.showMessage("Unlike failed");
        }
    }

    /**
     * Dislike mirror of LikeCallback: leaving a like lowers the like text, then the state becomes
     * 4 and the dislike text rises, for example from "" to "1".
     */
    static class DislikeCallback implements retrofit2.Callback<ResponseBody> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;

        DislikeCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onDislikeToggled(holder.getAdapterPosition());
                if (holder.userState == 3) {
                    holder.likeCountText.setText(
                            holder.likeCountText.getText().toString().equals("1") ?
                                    "" : Integer.toString(Integer.parseInt(holder.likeCountText.getText().toString()) - 1)
                    );
                }
                holder.userState = 4;
                holder.dislikeCountText.setText(
                        holder.dislikeCountText.getText().toString().equals("") ?
                                "1" : Integer.toString(Integer.parseInt(holder.dislikeCountText.getText().toString()) + 1)
                );
            } else {
                holder.updateLikeColors();
                holder.showMessage("Dislike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateLikeColors();
            holder.showMessage("Dislike failed");
        }
    }

    /**
     * Undo of a dislike: on success the state returns to 0 and the dislike text drops by one, with
     * "1" turning into "".
     */
    static class UndislikeCallback implements retrofit2.Callback<ResponseBody> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;

        UndislikeCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                listener.onDislikeToggled(holder.getAdapterPosition());
                holder.userState = 0;
                holder.dislikeCountText.setText(
                        holder.dislikeCountText.getText().toString().equals("1") ?
                                "" : Integer.toString(Integer.parseInt(holder.dislikeCountText.getText().toString()) - 1)
                );
            } else {
                holder.updateLikeColors();
                holder.showMessage("Dislike action failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            holder.updateLikeColors();
            holder.showMessage("Dislike action failed");
        }
    }

    /**
     * Result of posting a pending reply. It holds the Reply object itself, so the POSTING entry
     * and the new id both go to that object.
     */
    static class PostReplyCallback implements retrofit2.Callback<Reply> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;
        Reply reply;

        PostReplyCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener, Reply reply) {
            this.holder = holder;
            this.listener = listener;
            this.reply = reply;
        }

        @Override
        public void onResponse(Call<Reply> call, Response<Reply> response) {
            // Removed first, on both paths, so that a later retry or rebind may post it again.
            POSTING.remove(reply);
            // Success hides every pending control and takes the time and id from the server's
            // reply. The id is stored on the posted reply itself, whichever row shows it now.
            if (response.isSuccessful()) {
                holder.notPostedView.setVisibility(View.GONE);
                holder.failedText.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                try {
                    long time = DateUtils2.parseIsoDate(response.body().getTime()).getTime();
                    holder.timeText.setText(NewsUtils.getTimeAgo(time, new WeakReference<>(holder.itemView.getContext())));
                } catch (Exception e) {
                    holder.timeText.setText("");
                    e.printStackTrace();
                }
                reply.setId(response.body().getId());
                listener.onIdUpdated(holder.getAdapterPosition(), response.body().getId());
            } else {
                // A rejected post leaves the reply pending and offers retry and delete;
                // notPostedView stays visible.
                holder.failedText.setVisibility(View.VISIBLE);
                holder.retryButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Call<Reply> call, Throwable t) {
            POSTING.remove(reply);
            // A network failure shows the same controls as a rejected post.
            holder.failedText.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result of deleting a posted reply; view supplies the Toast context, and the dialog is closed
     * on every outcome.
     */
    static class DeleteReplyCallback implements retrofit2.Callback<ResponseBody> {
        ReplyViewHolder holder;
        ExploreReplyAdapter.ReplyActionListener listener;
        View view;
        Dialog dialog;

        DeleteReplyCallback(ReplyViewHolder holder, ExploreReplyAdapter.ReplyActionListener listener, View view, Dialog dialog) {
            this.holder = holder;
            this.listener = listener;
            this.view = view;
            this.dialog = dialog;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // The removal goes through the listener at the holder's current position.
                listener.onRemoved(holder.getAdapterPosition());
                Toast.makeText(view.getContext(), "Reply deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(view.getContext(), "Failed to delete", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(view.getContext(), "Failed to deleted", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
