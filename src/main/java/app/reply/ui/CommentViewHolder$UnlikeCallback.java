package app.reply.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Completes clearing a like. The adapter's onLike sees the stored 3 and resets it to 0 with one
 * fewer like.
 */
class CommentViewHolder$UnlikeCallback implements Callback<ResponseBody> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$UnlikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.onLike(viewHolder.getAdapterPosition());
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
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Unlike failed");
    }
}
