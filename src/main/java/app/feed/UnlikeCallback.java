/*
 * Applies the result of removing a like: on success the vote becomes 0 and the like count drops by
 * one, e.g. 7 to 6; a failure restores the colors from the unchanged vote.
 */
package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

    class UnlikeCallback implements Callback<ResponseBody> {
        final CommentModal outer;

        UnlikeCallback(CommentModal outer) {
            this.outer = outer;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                outer.selectedComment.setMe(0);
                outer.selectedComment.setLike(outer.selectedComment.getLike() - 1);
                outer.likeCountText.setText(Integer.toString(outer.selectedComment.getLike()));
            } else {
                outer.updateVoteColors();
                outer.showVoteError("Unlike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            outer.updateVoteColors();
            outer.showVoteError("Unlike failed");
        }
    }
