/*
 * Loads the first page of comments into the modal. On success it shows the comment total, reveals
 * the input area and the list, and passes the comments to the fragment's adapter. It then creates
 * the pager that fetches later pages as the list scrolls. On an error response or a failure it
 * shows the message and the retry button. It writes straight into package-visible fields of
 * CommentsModalFragment, so onViewCreated must bind those views and create the adapter before the
 * first load starts.
 */
package app.feed;

import android.view.View;

import com.normeno.rc.newsic.data.CommentsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.feed4.ExploreCommentsPager;

class CommentsLoadCallback implements Callback<CommentsResponse> {

    final CommentsModalFragment fragment;
    final View view;

    CommentsLoadCallback(CommentsModalFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
        if (response.isSuccessful()) {
            // update comment count
            fragment.totalCommentsView.setText(Integer.toString(response.body().getCount()));
            // hide progress bar
            view.findViewById(R.id.input_holder).setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.commentList.setVisibility(View.VISIBLE);

            // load comments into adapter
            fragment.commentAdapter.addComments(response.body().getComments());

            // load paginator for comments
            fragment.commentPagination = new ExploreCommentsPager(fragment.postId,
                    response.body().getCount(),
                    response.body().getComments().size(),
                    fragment.getActivity()
            );
            // The pager gets the server total and the number just received, for example 57 and 20.
            // Its load state is observed with the view lifecycle owner, so updates stop when the
            // sheet's view is destroyed.
            fragment.commentPagination.loadState.observe(
                    fragment.getViewLifecycleOwner(),
                    fragment.commentAdapter::onLoadStateChanged
            );
            // Registering the pager as a scroll listener is what makes later pages load while
            // scrolling. RepliesLoadCallback and onBackClicked remove and re-add it when the mode
            // changes.
            fragment.commentList.addOnScrollListener(fragment.commentPagination);
        } else {
            // An error response leaves the list hidden and brings back the retry button, whose
            // click runs loadComments again.
            fragment.errorView.setText(response.message());
            fragment.retryButton.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<CommentsResponse> call, Throwable t) {
        fragment.errorView.setText(t.getMessage());
        fragment.retryButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
