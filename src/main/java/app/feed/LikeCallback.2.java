package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.LikeResponse;

/**
 * Confirms an optimistic like by recording reaction 3 and adding one to the like count. An error
 * response or a failure reverts the colours from the unchanged selectedComment.
 */
class LikeCallback implements Callback<LikeResponse> {

    final CommentsModalFragment fragment;

    LikeCallback(CommentsModalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
        if (response.isSuccessful()) {
            fragment.selectedComment.setMe(3);
            fragment.selectedComment.setLike(fragment.selectedComment.getLike() + 1);
            fragment.likeCountView.setText(Integer.toString(fragment.selectedComment.getLike()));
        } else {
            fragment.updateReactionColors();
            fragment.showMessage("Like failed");
        }
    }

    @Override
    public void onFailure(Call<LikeResponse> call, Throwable t) {
        fragment.updateReactionColors();
        fragment.showMessage("Like failed");
    }
}
