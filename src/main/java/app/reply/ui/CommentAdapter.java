/*
 * Backs a RecyclerView of comments. The user's own comments sit in a block of selfCount rows at
 * the top, loaded comments follow, and a network-state row comes last while the state is neither
 * null nor success. Pages arrive through addComments and new own comments through prependComment,
 * while setNetworkState adds, removes or refreshes the last row. Every holder reports deletes,
 * votes, replies and posts through one CommentListener built in the constructor. That listener
 * edits the list and the vote counts, and passes replies and posts on to the caller's functions.
 */
package app.reply.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Comment;

import java.util.ArrayList;
import java.util.List;

import app.util.TaskResult;

import normeno.news.R;

import viewholder.NetworkStateViewHolder;

import androidx.arch.core.util.Function;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Count of the user's own rows at the top. prependComment raises it, and onDelete lowers it
     * when the removed row lies inside that block, so getItemViewType keeps giving those rows the
     * self layout.
     */
    private int selfCount = 0;
    private List<Comment> comments;
    private String userId;
    private CommentListener listener;
    private Function<Void, Void> retryListener;
    private Function<Comment, Void> replyListener;
    /**
     * Null or success means no extra row; any other value adds the network-state row after the
     * last comment.
     */
    private TaskResult networkState;

    private Function<Integer, Void> profileClickListener;

    public CommentAdapter(String userId,
                          Function<Void, Void> retryListener,
                          Function<Comment, Void> replyListener,
                          Function<Void, Void> postedListener,
                          Function<Integer, Void> profileClickListener
    ) {
        this.userId = userId;
        this.retryListener = retryListener;
        this.replyListener = replyListener;
        this.profileClickListener = profileClickListener;
        this.comments = new ArrayList<>();
        // A single instance shared by all holders; each index it receives is the holder's adapter
        // position, read when the action completes.
        this.listener = new CommentListener() {
            @Override
            public void onDelete(int i) {
                comments.remove(i);
                // Example: with selfCount 2, deleting row 1 leaves it at 1, while deleting row 5
                // leaves it at 2.
                if (i < selfCount) {
                    selfCount--;
                }
                CommentAdapter.this.notifyItemRemoved(i);
            }

            @Override
            public void onLike(int i) {
                // Vote codes: 0 none, 3 liked, 4 disliked. From none a like is added, and from
                // disliked the vote also leaves the dislike count. From liked the like is cleared,
                // which is how an unlike lands in the model. No notify call is made; holders
                // update their shown counts themselves.
                if (comments.get(i).getMe() == 0) {
                    comments.get(i).setMe(3);
                    comments.get(i).setLike(comments.get(i).getLike() + 1);
                } else if (comments.get(i).getMe() == 4) {
                    comments.get(i).setMe(3);
                    comments.get(i).setLike(comments.get(i).getLike() + 1);

                    comments.get(i).setDislike(comments.get(i).getDislike() - 1);
                } else {
                    comments.get(i).setMe(0);
                    comments.get(i).setLike(comments.get(i).getLike() - 1);
                }
            }

            @Override
            public void onDislike(int i) {
                // Mirror of onLike: from 3 a like becomes a dislike, and from 4 the dislike is
                // cleared.
                if (comments.get(i).getMe() == 0) {
                    comments.get(i).setMe(4);
                    comments.get(i).setDislike(comments.get(i).getDislike() + 1);
                } else if (comments.get(i).getMe() == 3) {
                    comments.get(i).setMe(4);
                    comments.get(i).setLike(comments.get(i).getLike() - 1);
                    comments.get(i).setDislike(comments.get(i).getDislike() + 1);
                } else {
                    comments.get(i).setMe(0);
                    comments.get(i).setDislike(comments.get(i).getDislike() - 1);
                }
            }

            @Override
            public void onReply(int i) {
                replyListener.apply(comments.get(i));
            }

            // The post callback has already given the pending comment the server's id.
            @Override
            public void onPosted(int pos, int newId) {
                // Only signals the caller, passing null; the position and id are not forwarded.
                postedListener.apply(null);
            }
        };
    }

    private boolean hasNetworkState() {
        return networkState != null && networkState != TaskResult.success;
    }

    public void addComments(List<Comment> comments) {
        // The range starts at the old size, just before any network-state row, which therefore
        // stays last.
        int start = this.comments.size();
        this.comments.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }

    public void prependComment(Comment comment) {
        // Inserted at the head so it joins the self block.
        comments.add(0, comment);
        selfCount++;
        notifyItemInserted(0);
    }

    public void setNetworkState(TaskResult networkState) {
        TaskResult previousState = this.networkState;
        boolean previousExtraRow = hasNetworkState();
        this.networkState = networkState;
        boolean newExtraRow = hasNetworkState();
        // Row visibility before and after is compared to pick the notification. Example: null to a
        // failing state inserts a row at comments.size(), failing back to success removes it, and
        // one failing state to another keeps the row and only rebinds it.
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                notifyItemRemoved(comments.size());
            } else {
                notifyItemInserted(comments.size());
            }
        } else if (newExtraRow && previousState != networkState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size() + (hasNetworkState() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The self check runs before the network-row check. Layout ids double as view-type ids,
        // which onCreateViewHolder inflates directly.
        if (position < selfCount) {
            return R.layout.item_self_comment;
        } else if (hasNetworkState() && position == getItemCount() - 1) {
            return R.layout.network_state_item;
        } else {
            return R.layout.item_comment;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Non-network rows index straight into comments, since the network row only ever sits
        // after them. The string given to the constructor is what each holder receives as its post
        // id for posting.
        if (type != R.layout.network_state_item) {
            ((CommentViewHolder) holder).bind(userId, comments.get(position), listener, profileClickListener);
        } else
            ((NetworkStateViewHolder) holder).bind(networkState);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is a layout resource id and is inflated as given; the network-state branch
        // builds its own view through create.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        if (viewType == R.layout.item_comment) {
            return new CommentViewHolder(view, false);
        } else if (viewType == R.layout.item_self_comment) {
            return new CommentViewHolder(view, true);
        } else if (viewType == R.layout.network_state_item) {
            return NetworkStateViewHolder.create(viewGroup, retryListener);
        } else {
            throw new IllegalArgumentException("unknown view type $viewType");
        }
    }

    /**
     * Callbacks from holders to the adapter, each taking the row's adapter position.
     */
    public interface CommentListener {
        void onDelete(int i);

        void onLike(int i);

        void onDislike(int i);

        void onReply(int i);

        void onPosted(int pos, int newId);
    }
}
