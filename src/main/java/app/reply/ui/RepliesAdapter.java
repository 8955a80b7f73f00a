package app.reply.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Reply;

import java.util.ArrayList;
import java.util.List;

import androidx.arch.core.util.Function;

import app.util.TaskResult;

import normeno.news.R;

import viewholder.NetworkStateViewHolder;

/**
 * Replies of one explore comment (ReplyViewHolder rows) with an optional network-state row at the
 * end. The first selfReplyCount items are the viewer's own new replies and use the self layout.
 */
public class RepliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int postId;
    private int commentId;
    private Function<Void, Void> retryCallback;
    private Function<Integer, Void> profileCallback;
    private List<Reply> replies;
    private int selfReplyCount = 0;
    private ReplyActionListener actionListener;
    private TaskResult networkState;

    public RepliesAdapter(int postId, int commentId, Function<Void, Void> retryCallback,
                          Function<Void, Void> postedCallback, Function<Integer, Void> profileCallback) {
        this.postId = postId;
        this.commentId = commentId;
        this.retryCallback = retryCallback;
        this.profileCallback = profileCallback;
        replies = new ArrayList<>();
        actionListener = new ReplyActionListener() {
            @Override
            public void onRemoved(int position) {
                replies.remove(position);
                if (position < selfReplyCount) selfReplyCount--;
                notifyItemRemoved(position);
            }

            @Override
            public void onIdUpdated(int position, int id) {
                postedCallback.apply(null);
            }

            // 0 to 3 adds a like; 4 to 3 adds a like and removes a dislike; 3 to 0 removes a like.
            @Override
            public void onLikeToggled(int position) {
                Reply reply = replies.get(position);
                if (reply.getMe() == 0) {
                    reply.setMe(3);
                    reply.setLike(reply.getLike() + 1);
                } else if (reply.getMe() == 4) {
                    reply.setMe(3);
                    reply.setLike(reply.getLike() + 1);
                    reply.setDislike(reply.getDislike() - 1);
                } else {
                    reply.setMe(0);
                    reply.setLike(reply.getLike() - 1);
                }
            }

            // 0 to 4 adds a dislike; 3 to 4 moves one count from like to dislike; 4 to 0 removes a
            // dislike.
            @Override
            public void onDislikeToggled(int position) {
                Reply reply = replies.get(position);
                if (reply.getMe() == 0) {
                    reply.setMe(4);
                    reply.setDislike(reply.getDislike() + 1);
                } else if (reply.getMe() == 3) {
                    reply.setMe(4);
                    reply.setLike(reply.getLike() - 1);
                    reply.setDislike(reply.getDislike() + 1);
                } else {
                    reply.setMe(0);
                    reply.setDislike(reply.getDislike() - 1);
                }
            }
        };
    }

    private boolean hasNetworkState() {
        return networkState != null && networkState != TaskResult.success;
    }

    /**
     * The viewer's new reply goes on top as a self row, which posts it when bound.
     */
    public void addReply(Reply reply) {
        replies.add(0, reply);
        selfReplyCount++;
        notifyItemInserted(0);
    }

    public void addReplies(List<Reply> replyList) {
        int start = replies.size();
        replies.addAll(replyList);
        notifyItemRangeInserted(start, replyList.size());
    }

    public void onLoadStateChanged(TaskResult newNetworkState) {
        TaskResult previousState = this.networkState;
        boolean hadNetworkState = hasNetworkState();
        this.networkState = newNetworkState;
        boolean hasNetworkState = hasNetworkState();
        if (hadNetworkState != hasNetworkState) {
            if (hadNetworkState) {
                notifyItemRemoved(replies.size());
            } else {
                notifyItemInserted(replies.size());
            }
        } else if (hasNetworkState && previousState != newNetworkState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return replies.size() + (hasNetworkState() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < selfReplyCount ? R.layout.item_self_reply :
                (hasNetworkState() && position == getItemCount() - 1 ?
                        R.layout.network_state_item : R.layout.item_reply);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.network_state_item) {
            return NetworkStateViewHolder.create(parent, retryCallback);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ReplyViewHolder(view, viewType == R.layout.item_self_reply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != R.layout.network_state_item) {
            ((ReplyViewHolder) holder).bind(postId, commentId, replies.get(position), actionListener, profileCallback);
        } else {
            ((NetworkStateViewHolder) holder).bind(networkState);
        }
    }

    public interface ReplyActionListener {
        void onRemoved(int position);

        void onIdUpdated(int position, int id);

        void onLikeToggled(int position);

        void onDislikeToggled(int position);
    }
}
