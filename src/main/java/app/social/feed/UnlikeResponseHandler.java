package app.social.feed;

import app.data.local.FeedEntry;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import zf.f0_2;

class UnlikeResponseHandler implements d_2<f0_2> {

    final UnlikeTask task;

    UnlikeResponseHandler(UnlikeTask task) {
        this.task = task;
    }


    // Called with the server's response.
    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        // On success the item returns to viewer state 0 and its count drops by one, e.g. 8 becomes
        // 7.
        if(response.e()) {

            task.holder.likeButton.deselect();
            task.item.setViewerState(0);
            task.item.setLikeCount(task.item.getLikeCount() - 1);
            task.holder.updateLikeCount(task.item.getLikeCount());

            task.presenter.updateItemAsync(task.item);

            // The saved copy is stored again so it matches the removed like.
            if(task.savedStateProvider.apply(task.item.getId())) {
                task.presenter.markItemAsync(new FeedEntry(task.item), true);
            }

        } else {
            // The like still stands, so the button is selected again.
            task.holder.likeButton.select();
        }
    }

    // Called when the request fails.
    @Override
    public void b(b_2<f0_2> call, Throwable t) {
        task.holder.likeButton.select();
    }
}
