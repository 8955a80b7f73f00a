/*
 * Settles a request to remove a dislike from the fragment's selected comment. On success the
 * stored reaction becomes 0 and the dislike count drops by one, for example from 5 to 4. On an
 * error response or a failure the buttons are repainted from the unchanged reaction.
 */
package app.feed;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

class RemoveDislikeCallback implements Callback<ResponseBody> {

    final CommentsModalFragment fragment;

    RemoveDislikeCallback(CommentsModalFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            fragment.selectedComment.setMe(0);
            fragment.selectedComment.setDislike(fragment.selectedComment.getDislike() - 1);
            fragment.dislikeCountView.setText(Integer.toString(fragment.selectedComment.getDislike()));
        } else {
            fragment.updateReactionColors();
            fragment.showMessage("Dislike action failed");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.updateReactionColors();
        fragment.showMessage("Dislike action failed");
    }
}
