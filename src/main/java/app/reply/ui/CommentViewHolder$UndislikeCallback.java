package app.reply.ui;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

/**
 * Completes clearing a dislike. The adapter's onDislike sees the stored 4 and resets it to 0 with
 * one fewer dislike.
 */
class CommentViewHolder$UndislikeCallback implements d_2<f0_2> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$UndislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        if (response.e()) {
            listener.onDislike(viewHolder.k());
            viewHolder.myVote = 0;
            // "1" becomes "" so a zero count stays blank; "3" becomes "2".
            viewHolder.dislikeCount.setText(viewHolder
                    .dislikeCount.getText().toString().equals("1") ? "" : Integer
                    .toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) - 1));
        } else {
            viewHolder.updateVoteColors();
            viewHolder.showError("Dislike action failed");
        }
    }

    @Override
    public void b(b_2<f0_2> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Dislike action failed");
    }
}
