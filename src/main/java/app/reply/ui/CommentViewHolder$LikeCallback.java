package app.reply.ui;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

/**
 * Completes a like. Success commits the vote to the adapter and holder and raises the shown count.
 * Any failure repaints from the old myVote.
 */
class CommentViewHolder$LikeCallback implements d_2<f0_2> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$LikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        if (response.e()) {
            listener.onLike(viewHolder.k());
            viewHolder.myVote = 3;
            // Empty text stands for zero, so "" becomes "1"; otherwise "7" becomes "8".
            viewHolder.likeCount.setText(viewHolder
                    .likeCount.getText().toString().equals("") ? "1" : Integer
                    .toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) + 1));

        } else {
            viewHolder.updateVoteColors();
            viewHolder.showError("Like failed");
        }
    }

    @Override
    public void b(b_2<f0_2> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Like failed");
    }
}
