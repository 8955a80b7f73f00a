package app.reply.ui;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

/**
 * Completes clearing a like. The adapter's onLike sees the stored 3 and resets it to 0 with one
 * fewer like.
 */
class CommentViewHolder$UnlikeCallback implements d_2<f0_2> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$UnlikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        if (response.e()) {
            listener.onLike(viewHolder.k());
            viewHolder.myVote = 0;
            // "1" drops to "" so a zero count stays hidden; "5" becomes "4".
            viewHolder.likeCount.setText(viewHolder
                    .likeCount.getText().toString().equals("1") ? "" : Integer
                    .toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) - 1));
        } else {
            viewHolder.updateVoteColors();
            viewHolder.showError("Unlike failed");
        }
    }

    @Override
    public void b(b_2<f0_2> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Unlike failed");
    }
}
