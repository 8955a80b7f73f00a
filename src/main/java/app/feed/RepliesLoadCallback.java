/*
 * Loads the first page of replies for one comment in reply mode. On success it shows the reply
 * total in the shared count view, reveals the input and the list, attaches and fills the
 * fragment's reply adapter, and sets a reply pager as the scroll listener in place of the comment
 * pager. On an error response or a failure the message and the reply retry button appear. The list
 * then stays hidden with the comment adapter still attached.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.view.View;

import com.normeno.rc.newsic.data.RepliesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.feed4.ExploreRepliesPager;

class RepliesLoadCallback implements Callback<RepliesResponse> {

    final CommentsModalFragment fragment;
    final View view;
    /**
     * Kept so the pager pages through replies of the same comment.
     */
    final int postId, commentId;

    RepliesLoadCallback(CommentsModalFragment fragment, View view, int postId, int commentId) {
        this.fragment = fragment;
        this.view = view;
        this.postId = postId;
        this.commentId = commentId;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<RepliesResponse> call, Response<RepliesResponse> response) {
        if (response.isSuccessful()) {
            // update comment count
            fragment.totalCommentsView.setText(Integer.toString(response.body().getCount()));
            // hide progress bar
            view.findViewById(R.id.input_holder).setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.commentList.setVisibility(View.VISIBLE);
            // The adapter is swapped only after success, so the comment adapter stays attached
            // until replies arrive.
            fragment.commentList.setAdapter(fragment.replyAdapter);

            // load replies into adapter
            fragment.replyAdapter.addReplies(response.body().getReply());

            // load paginator for replies
            fragment.replyPagination = new ExploreRepliesPager(postId, commentId,
                    response.body().getCount(),
                    response.body().getReply().size(),
                    fragment.getActivity()
            );

            fragment.replyPagination.loadState.observe(
                    fragment.getViewLifecycleOwner(),
                    fragment.replyAdapter::onLoadStateChanged
            );

            // Swapping the listeners stops scrolling from fetching more comments while replies are
            // shown. onBackClicked swaps them back.
            fragment.commentList.removeOnScrollListener(fragment.commentPagination);
            fragment.commentList.addOnScrollListener(fragment.replyPagination);
        } else {
            fragment.errorView.setText(response.message());
            fragment.retryReplyButton.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<RepliesResponse> call, Throwable t) {
        fragment.errorView.setText(t.getMessage());
        fragment.retryReplyButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
