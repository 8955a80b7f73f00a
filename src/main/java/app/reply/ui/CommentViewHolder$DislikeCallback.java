package app.reply.ui;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

/**
 * Completes a dislike. Success records it in the adapter and holder and raises the dislike count.
 * A failure repaints from the unchanged myVote.
 */
class CommentViewHolder$DislikeCallback implements d_2<f0_2> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$DislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        if (response.e()) {
            listener.onDislike(viewHolder.k());
            viewHolder.myVote = 4;
            // "" counts as zero and becomes "1"; "2" becomes "3".
            viewHolder.dislikeCount.setText(viewHolder
                    .dislikeCount.getText().toString().equals("") ? "1" : Integer
                    .toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) + 1));
        } else {
            viewHolder.updateVoteColors();
            viewHolder.showError("Dislike failed");
        }
    }

    @Override
    public void b(b_2<f0_2> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Dislike failed");
    }
}
