/*
 * Applies the first page of an article's comments to CommentModal, or shows an error with the
 * retry button. On success it writes the server total into the header, reveals the input and list,
 * appends the comments, and creates a CommentsPager from the total and the number already
 * received. The pager then becomes the list's scroll listener, and its load state is sent to the
 * adapter.
 */
package app.feed;

import android.view.View;

import com.normeno.rc.newsic.data.CommentsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.feed4.CommentsPager;

class CommentsCallback implements Callback<CommentsResponse> {
    final CommentModal outer;
    final View view;

    CommentsCallback(CommentModal outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onResponse(
            Call<CommentsResponse> call,
            Response<CommentsResponse> response
    ) {
        if (response.isSuccessful()) {
            outer.totalCommentsText.setText(Integer.toString(response.body().getCount()));
            view.findViewById(R.id.input_holder).setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
            outer.errorText.setVisibility(View.GONE);
            outer.recyclerView.setVisibility(View.VISIBLE);
            outer.commentAdapter.addComments(response.body().getComments());
            // The pager receives the total and the number of comments just loaded. For example,
            // with a count of 45 and 20 comments returned, it starts with 20 of 45 already shown.
            outer.commentPaginator = new CommentsPager(
                    outer.articleId,
                    response.body().getCount(),
                    response.body().getComments().size(),
                    outer.getActivity()
            );
            outer.commentPaginator.loadState.observe(outer, outer.commentAdapter::setNetworkState);
            outer.recyclerView.addOnScrollListener(outer.commentPaginator);
        } else {
            // A non-2xx reply shows the HTTP message and the retry button, which runs loadComments
            // again.
            outer.errorText.setText(response.message());
            outer.retryButton.setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<CommentsResponse> call, Throwable t) {
        outer.errorText.setText(t.getMessage());
        outer.retryButton.setVisibility(View.VISIBLE);
        outer.progressBar.setVisibility(View.GONE);
    }
}
