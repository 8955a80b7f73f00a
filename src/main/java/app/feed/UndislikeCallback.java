/*
 * Applies the result of removing a dislike: on success the vote becomes 0 and the dislike count
 * drops by one, e.g. 3 to 2; a failure restores the colors from the unchanged vote.
 */
package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

    class UndislikeCallback implements Callback<ResponseBody> {
        final CommentModal outer;

        UndislikeCallback(CommentModal outer) {
            this.outer = outer;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                outer.selectedComment.setMe(0);
                outer.selectedComment.setDislike(outer.selectedComment.getDislike() - 1);
                outer.dislikeCountText.setText(Integer.toString(outer.selectedComment.getDislike()));
            } else {
                outer.updateVoteColors();
                outer.showVoteError("Dislike action failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            outer.updateVoteColors();
            outer.showVoteError("Dislike action failed");
        }
    }
