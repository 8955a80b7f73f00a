/*
 * Feeds a RecyclerView with a list of Reply rows, own replies first, plus an optional trailing
 * network-state row. prependReply and appendReplies grow the list, and setNetworkState adds,
 * rebinds or drops the footer. getItemViewType picks a layout id, which onCreateViewHolder
 * inflates and maps to a holder. Row holders report deletes, post results and reactions through
 * one shared ItemListener, which edits the list and the reply models in place. selfReplyCount must
 * match the number of leading own replies, because view types are decided from it.
 */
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

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String sourceId;
    private int sourceType;
    private Function<Integer, Void> likeCallback;
    private Function<Void, Void> emptyCallback;
    private List<Reply> replies;
    /**
     * Count of leading entries that are own replies: prependReply adds one, and a removal below it
     * subtracts one, so positions 0 to selfReplyCount-1 get the self-reply layout.
     */
    private int selfReplyCount = 0;
    private ItemListener itemListener;
    /**
     * Footer state; null or success means no footer row.
     */
    private TaskResult networkState;

    public ReplyAdapter(String sourceId, int sourceType, Function<Void, Void> emptyCallback,
                        Function<Void, Void> updateCallback, Function<Integer, Void> likeCallback) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.emptyCallback = emptyCallback;
        this.likeCallback = likeCallback;
        replies = new ArrayList<>();
        // One listener is shared by every bound row; it captures updateCallback, which is not kept
        // in a field.
        itemListener = new ItemListener() {
            @Override
            public void onRemoved(int position) {
                // The list changes first, then the count, then the notify, so getItemViewType
                // already sees the new layout when RecyclerView asks. Example: with selfReplyCount
                // 2, removing position 1 leaves 1, while removing position 3 leaves it at 2.
                replies.remove(position);
                if (position < selfReplyCount) {
                    selfReplyCount--;
                }
                notifyItemRemoved(position);
            }

            @Override
            public void onIdUpdated(int position, int id) {
                // Position and id are ignored; only the update hook runs, with null.
                updateCallback.apply(null);
            }

            @Override
            public void onLikeToggled(int position) {
                // State 0 becomes 3 with like+1; 4 becomes 3 with like+1 and dislike-1; any other
                // state becomes 0 with like-1. Example: like 5, dislike 2, state 4 gives state 3,
                // like 6, dislike 1. No notify is sent from here.
                if (replies.get(position).getMe() == 0) {
                    replies.get(position).setMe(3);
                    replies.get(position).setLike(replies.get(position).getLike() + 1);
                } else if (replies.get(position).getMe() == 4) {
                    replies.get(position).setMe(3);
                    replies.get(position).setLike(replies.get(position).getLike() + 1);
                    replies.get(position).setDislike(replies.get(position).getDislike() - 1);
                } else {
                    replies.get(position).setMe(0);
                    replies.get(position).setLike(replies.get(position).getLike() - 1);
                }
            }

            @Override
            public void onDislikeToggled(int position) {
                // Mirror of onLikeToggled with 4 as the target: from 0 dislike goes up by one,
                // from 3 like goes down and dislike goes up, and otherwise the state returns to 0
                // with dislike-1.
                if (replies.get(position).getMe() == 0) {
                    replies.get(position).setMe(4);
                    replies.get(position).setDislike(replies.get(position).getDislike() + 1);
                } else if (replies.get(position).getMe() == 3) {
                    replies.get(position).setMe(4);
                    replies.get(position).setLike(replies.get(position).getLike() - 1);
                    replies.get(position).setDislike(replies.get(position).getDislike() + 1);
                } else {
                    replies.get(position).setMe(0);
                    replies.get(position).setDislike(replies.get(position).getDislike() - 1);
                }
            }
        };
    }

    private boolean hasNetworkState() {
        // success counts as no footer, the same as null.
        return networkState != null && networkState != TaskResult.success;
    }

    public void prependReply(Reply r) {
        // The new own reply goes to the top and joins the self-reply block.
        replies.add(0, r);
        selfReplyCount++;
        notifyItemInserted(0);
    }

    public void appendReplies(List<Reply> replyList) {
        // The old size is the first inserted index: 10 replies plus 5 new ones notifies positions
        // 10 to 14, ahead of any footer.
        int start = replies.size();
        replies.addAll(replyList);
        notifyItemRangeInserted(start, replyList.size());
    }

    public void setNetworkState(TaskResult newNetworkState) {
        // Footer visibility is sampled before and after the assignment. A change inserts or
        // removes at replies.size(), the footer's index; with 10 replies that is 10. If the footer
        // stays but its state differs, only that last row is rebound.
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
        // Layout ids double as view types. The self-reply check comes first, then the footer at
        // the last index, and otherwise a normal reply.
        return position < selfReplyCount ? R.layout.item_self_reply :
                (hasNetworkState() && position == getItemCount() - 1 ?
                        R.layout.network_state_item : R.layout.item_reply);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated directly; the footer holder builds its own
        // view through create, so this inflated view is not passed to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_reply:
                return new ReplyViewHolder2(view, false);
            case R.layout.item_self_reply:
                return new ReplyViewHolder2(view, true);
            case R.layout.network_state_item:
                return NetworkStateViewHolder.create(parent, emptyCallback);
            default:
                throw new IllegalArgumentException("unknown view type $viewType");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows get the current networkState. Every other row must be a ReplyViewHolder2 and
        // gets the reply at the same index, which holds because the footer only ever sits last.
        if (getItemViewType(position) != R.layout.network_state_item) {
            ((ReplyViewHolder2) holder).bind(sourceId, sourceType,
                    replies.get(position), itemListener, likeCallback);
        } else {
            ((NetworkStateViewHolder) holder).bind(networkState);
        }
    }

    /**
     * Adds four handler methods and routes the ReplyListener names to them through default
     * methods, so an implementation writes only these four.
     */
    public interface ItemListener extends ReplyListener {
        void onRemoved(int position);

        void onIdUpdated(int position, int id);

        void onLikeToggled(int position);

        void onDislikeToggled(int position);

        default void onDelete(int position) {
            onRemoved(position);
        }

        default void onPosted(int position, int id) {
            onIdUpdated(position, id);
        }

        default void onReactionChanged(int position) {
            onLikeToggled(position);
        }

        default void onDisliked(int position) {
            onDislikeToggled(position);
        }
    }

    /**
     * The names ReplyViewHolder2 reports its row's results under; ItemListener answers them.
     */
    public interface ReplyListener {
        void onDelete(int position);

        void onPosted(int position, int id);

        void onReactionChanged(int position);

        void onDisliked(int position);
    }
}
