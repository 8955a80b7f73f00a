/*
 * Applies the first page of replies for an opened comment, or shows the reply retry button. On
 * success it sets the header to the reply total, shows the list with replyAdapter, appends the
 * replies, and creates a ReplyPager from the comment id, the rid value, the total and the number
 * received. The list's scroll listener changes from the comment pager to the reply pager;
 * onBackClicked changes it back.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.view.View;

import com.normeno.rc.newsic.data.RepliesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.feed4.ReplyPager;

class RepliesCallback implements Callback<RepliesResponse> {
    final CommentModal outer;
    final View view;
    final String commentId;
    /**
     * Holds the rid given to loadReplies, which is the root comment id from showCommentDetail, and
     * passes it to ReplyPager.
     */
    final int offset;

    RepliesCallback(
            CommentModal outer,
            View view,
            String commentId,
            int offset) {
        this.outer = outer;
        this.view = view;
        this.commentId = commentId;
        this.offset = offset;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(
            Call<RepliesResponse> call,
            Response<RepliesResponse> response
    ) {
        if (response.isSuccessful()) {
            outer.totalCommentsText.setText(Integer.toString(response.body().getCount()));
            view.findViewById(R.id.input_holder)
                    .setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
            outer.errorText.setVisibility(View.GONE);
            outer.recyclerView.setVisibility(View.VISIBLE);
            // The adapter is swapped here, not in showCommentDetail, so the comment list stays
            // attached but hidden until replies arrive.
            outer.recyclerView.setAdapter(outer.replyAdapter);
            outer.replyAdapter.appendReplies(response.body().getReply());
            outer.replyPaginator = new ReplyPager(
                    commentId,
                    offset,
                    response.body().getCount(),
                    response.body().getReply().size(),
                    outer.getActivity()
            );
            outer.replyPaginator
                    .repliesState
                    .observe(outer, outer.replyAdapter::setNetworkState);
            // The comment pager is removed before the reply pager is added, so only the reply
            // pager receives scroll events.
            outer.recyclerView.removeOnScrollListener(outer.commentPaginator);
            outer.recyclerView.addOnScrollListener(outer.replyPaginator);
        } else {
            outer.errorText.setText(response.message());
            outer.retryReplyButton.setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<RepliesResponse> call, Throwable t) {
        outer.errorText.setText(t.getMessage());
        outer.retryReplyButton.setVisibility(View.VISIBLE);
        outer.progressBar.setVisibility(View.GONE);
    }
}
