/*
 * Finishes a like request that LikeTask sent for one feed item. On a successful reply it selects
 * the button, sets the item's viewer state to 3 and adds one to its like count, then shows the new
 * count and stores the item through the presenter. An unsuccessful reply or a network failure
 * deselects the button, undoing the optimistic selection.
 */
package app.social.feed;

import app.data.local.FeedEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

class LikeResponseHandler implements Callback<ResponseBody> {

    final LikeTask task;

    LikeResponseHandler(LikeTask task) {
        this.task = task;
    }


    // Called with the server's response.
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()) {

            task.holder.likeButton.select();
            task.item.setViewerState(3);
            task.item.setLikeCount(task.item.getLikeCount() + 1);
            task.holder.updateLikeCount(task.item.getLikeCount());

            task.presenter.updateItemAsync(task.item);

            // The FeedEntry is built after the update, so an item already saved for later is
            // stored again carrying the new like state.
            if(task.savedStateProvider.apply(task.item.getId())) {
                task.presenter.markItemAsync(new FeedEntry(task.item), true);
            }

        } else {
            task.holder.likeButton.deselect();
        }
    }

    // Called when the request fails.
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        task.holder.likeButton.deselect();
    }
}
