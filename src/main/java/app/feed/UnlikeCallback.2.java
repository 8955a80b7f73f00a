package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.LikeResponse;

/**
 * Confirms removing a like by recording reaction 0 and subtracting one from the like count.
 * Otherwise the colours return to the stored reaction.
 */
class UnlikeCallback implements Callback<LikeResponse> {

    final CommentsModalFragment fragment;

    UnlikeCallback(CommentsModalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
        if (response.isSuccessful()) {
            fragment.selectedComment.setMe(0);
            fragment.selectedComment.setLike(fragment.selectedComment.getLike() - 1);
            fragment.likeCountView.setText(Integer.toString(fragment.selectedComment.getLike()));
        } else {
            fragment.updateReactionColors();
            fragment.showMessage("Unlike failed");
        }
    }

    @Override
    public void onFailure(Call<LikeResponse> call, Throwable t) {
        fragment.updateReactionColors();
        fragment.showMessage("Unlike failed");
    }
}
