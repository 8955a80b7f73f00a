/*
 * Applies the result of a like request to selectedComment and the count labels; a failure restores
 * the button colors.
 */
package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

    class LikeCallback implements Callback<ResponseBody> {
        final CommentModal outer;

        LikeCallback(CommentModal outer) {
            this.outer = outer;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // A vote that was a dislike gives up one dislike count. For example, like 5,
                // dislike 3, vote 4 becomes like 6, dislike 2, vote 3.
                if (outer.selectedComment.getMe() == 4) {
                    outer.selectedComment.setDislike(outer.selectedComment.getDislike() - 1);
                    outer.dislikeCountText.setText(Integer.toString(outer.selectedComment.getDislike()));
                }
                outer.selectedComment.setMe(3);
                outer.selectedComment.setLike(outer.selectedComment.getLike() + 1);
                outer.likeCountText.setText(Integer.toString(outer.selectedComment.getLike()));
            } else {
                // The stored vote is unchanged, so updateVoteColors puts back the colors from
                // before likeComment's early highlight.
                outer.updateVoteColors();
                outer.showVoteError("Like failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            outer.updateVoteColors();
            outer.showVoteError("Like failed");
        }
    }
