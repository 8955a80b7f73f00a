package app.reply.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Completes a like. Success commits the vote to the adapter and holder and raises the shown count.
 * Any failure repaints from the old myVote.
 */
class CommentViewHolder$LikeCallback implements Callback<ResponseBody> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$LikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.onLike(viewHolder.getAdapterPosition());
            if (viewHolder.myVote == 4) {
                viewHolder.dislikeCount.setText(viewHolder.dislikeCount.getText().toString().equals("1") ? "" :
                        Integer.toString(Integer.parseInt(viewHolder.dislikeCount.getText().toString()) - 1));
            }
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
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Like failed");
    }
}
