/*
 * Applies the result of a dislike request to selectedComment and the count labels; a failure
 * restores the button colors.
 */
package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

    class DislikeCallback implements Callback<ResponseBody> {
        final CommentModal outer;

        DislikeCallback(CommentModal outer) {
            this.outer = outer;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                // Only a vote that was a like loses a like count. For example, like 10, dislike 2,
                // vote 3 becomes like 9, dislike 3, vote 4.
                if (outer.selectedComment.getMe() == 3) {
                    outer.selectedComment.setLike(outer.selectedComment.getLike() - 1);
                    outer.likeCountText.setText(Integer.toString(outer.selectedComment.getLike()));
                }
                outer.selectedComment.setMe(4);
                outer.selectedComment.setDislike(outer.selectedComment.getDislike() + 1);
                outer.dislikeCountText.setText(Integer.toString(outer.selectedComment.getDislike()));
            } else {
                // selectedComment has not changed, so recoloring from it undoes the highlight set
                // early in dislikeComment.
                outer.updateVoteColors();
                outer.showVoteError("Dislike failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            outer.updateVoteColors();
            outer.showVoteError("Dislike failed");
        }
    }
