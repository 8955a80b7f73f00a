/*
 * Finishes an unlike request that UnlikeTask sent. On a successful reply it deselects the button,
 * sets the viewer state to 0 and subtracts one from the like count, then shows the count and
 * stores the item. If the item is saved, it marks it again. An unsuccessful reply or a failure
 * selects the button again, because the like still stands.
 */
package app.social.feed;

import app.data.local.FeedEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

class UnlikeResponseHandler implements Callback<ResponseBody> {

    final UnlikeTask task;

    UnlikeResponseHandler(UnlikeTask task) {
        this.task = task;
    }


    // Called with the server's response.
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()) {

            task.holder.likeButton.deselect();
            task.item.setViewerState(0);
            task.item.setLikeCount(task.item.getLikeCount() - 1);
            task.holder.updateLikeCount(task.item.getLikeCount());

            task.presenter.updateItemAsync(task.item);

            if(task.savedStateProvider.apply(task.item.getId())) {
                task.presenter.markItemAsync(new FeedEntry(task.item), true);
            }

        } else {
            task.holder.likeButton.select();
        }
    }

    // Called when the request fails.
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        task.holder.likeButton.select();
    }
}
