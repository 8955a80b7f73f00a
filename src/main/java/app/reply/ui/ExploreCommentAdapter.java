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

/**
 * Lists an explore post's comments (CommentViewHolder2 rows) with the viewer's new comments on top
 * and an optional network-state row at the bottom. Tapping a row opens its replies.
 */
public class ExploreCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of leading rows drawn as self comments; addComment raises it.
     */
    private int selfCount = 0;
    private List<Comment> comments;
    private int postId;
    private CommentAdapter.CommentListener listener;
    private Function<Void, Void> retryListener;
    private Function<Comment, Void> replyListener;
    private Function<Integer, Void> profileClickListener;
    private TaskResult networkState;

    public ExploreCommentAdapter(int postId,
                                 Function<Void, Void> retryListener,
                                 Function<Comment, Void> replyListener,
                                 Function<Void, Void> postedListener,
                                 Function<Integer, Void> profileClickListener) {
        this.postId = postId;
        this.retryListener = retryListener;
        this.replyListener = replyListener;
        this.profileClickListener = profileClickListener;
        this.comments = new ArrayList<>();
        // The explore rows only post, delete and open replies; votes are made on the opened
        // comment's header.
        this.listener = new CommentAdapter.CommentListener() {
            @Override
            public void onDelete(int i) {
                comments.remove(i);
                if (i < selfCount) selfCount--;
                notifyItemRemoved(i);
            }

            @Override
            public void onLike(int i) {
            }

            @Override
            public void onDislike(int i) {
            }

            @Override
            public void onReply(int i) {
                replyListener.apply(comments.get(i));
            }

            @Override
            public void onPosted(int pos, int newId) {
                postedListener.apply(null);
            }
        };
    }

    private boolean hasNetworkState() {
        return networkState != null && networkState != TaskResult.success;
    }

    public void addComments(List<Comment> comments) {
        int start = this.comments.size();
        this.comments.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }

    /**
     * The viewer's new comment goes on top as a self row, which posts it when bound.
     */
    public void addComment(Comment comment) {
        comments.add(0, comment);
        selfCount++;
        notifyItemInserted(0);
    }

    public void onLoadStateChanged(TaskResult networkState) {
        TaskResult previousState = this.networkState;
        boolean previousExtraRow = hasNetworkState();
        this.networkState = networkState;
        boolean newExtraRow = hasNetworkState();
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
        if (getItemViewType(position) != R.layout.network_state_item) {
            ((CommentViewHolder2) holder).bind(postId, comments.get(position), listener, profileClickListener);
        } else {
            ((NetworkStateViewHolder) holder).bind(networkState);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == R.layout.network_state_item) {
            return NetworkStateViewHolder.create(viewGroup, retryListener);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        CommentViewHolder2 holder = new CommentViewHolder2(view, viewType == R.layout.item_self_comment);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) listener.onReply(position);
        });
        return holder;
    }
}
