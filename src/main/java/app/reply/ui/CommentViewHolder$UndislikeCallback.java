package app.reply.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Completes clearing a dislike. The adapter's onDislike sees the stored 4 and resets it to 0 with
 * one fewer dislike.
 */
class CommentViewHolder$UndislikeCallback implements Callback<ResponseBody> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$UndislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.onDislike(viewHolder.getAdapterPosition());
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
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Dislike action failed");
    }
}
