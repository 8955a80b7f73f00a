package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.LikeResponse;

/**
 * Confirms an optimistic dislike by recording reaction 4 and adding one to the dislike count.
 * Otherwise the colours return to the stored reaction.
 */
class DislikeCallback implements Callback<LikeResponse> {

    final CommentsModalFragment fragment;

    DislikeCallback(CommentsModalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
        if (response.isSuccessful()) {
            fragment.selectedComment.setMe(4);
            fragment.selectedComment.setDislike(fragment.selectedComment.getDislike() + 1);
            fragment.dislikeCountView.setText(Integer.toString(fragment.selectedComment.getDislike()));
        } else {
            fragment.updateReactionColors();
            fragment.showMessage("Dislike failed");
        }
    }

    @Override
    public void onFailure(Call<LikeResponse> call, Throwable t) {
        fragment.updateReactionColors();
        fragment.showMessage("Dislike failed");
    }
}
