package app.reply.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Completes a dislike. Success records it in the adapter and holder and raises the dislike count.
 * A failure repaints from the unchanged myVote.
 */
class CommentViewHolder$DislikeCallback implements Callback<ResponseBody> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;

    CommentViewHolder$DislikeCallback(CommentViewHolder viewHolder, CommentAdapter.CommentListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.onDislike(viewHolder.getAdapterPosition());
            if (viewHolder.myVote == 3) {
                viewHolder.likeCount.setText(viewHolder.likeCount.getText().toString().equals("1") ? "" :
                        Integer.toString(Integer.parseInt(viewHolder.likeCount.getText().toString()) - 1));
            }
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
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        viewHolder.updateVoteColors();
        viewHolder.showError("Dislike failed");
    }
}
