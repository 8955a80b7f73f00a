package app.feed;

import android.annotation.SuppressLint;
import android.view.View;

import com.normeno.rc.newsic.data.RepliesResponse;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import normeno.news.R;

import app.feed4.ReplyPager;

/**
 * Handles the first reply page of one comment. offset is the rid given to loadReplies and is
 * passed on to ReplyPager.
 */
class RepliesCallback implements d_2<RepliesResponse> {
    final CommentModal outer;
    final View view;
    final String commentId;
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
    public void a(
            b_2<RepliesResponse> call,
            t_2<RepliesResponse> response
    ) {
        if (response.e()) {
            // The header now shows the reply total; the comment total is kept in
            // savedCommentCount.
            outer.totalCommentsText.setText(Integer.toString(response.a().getCount()));
            view.findViewById(R.id.input_holder)
                    .setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
            outer.errorText.setVisibility(View.GONE);
            outer.recyclerView.setVisibility(View.VISIBLE);
            // replyAdapter is set only once replies arrive; until then the recycler is hidden.
            outer.recyclerView.setAdapter(outer.replyAdapter);
            outer.replyAdapter.appendReplies(response.a().getReply());
            outer.replyPaginator = new ReplyPager(
                    commentId,
                    offset,
                    response.a().getCount(),
                    response.a().getReply().size(),
                    outer.getActivity()
            );
            outer.replyPaginator
                    .repliesState
                    .observe(outer, outer.replyAdapter::setNetworkState);
            // f1 gets commentPaginator and l gets replyPaginator; onBackClicked does the reverse,
            // so the two must stay paired.
            outer.recyclerView.f1(outer.commentPaginator);
            outer.recyclerView.l(outer.replyPaginator);
        } else {
            outer.errorText.setText(response.f());
            outer.retryReplyButton.setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(b_2<RepliesResponse> call, Throwable t) {
        // Shows t's message and the reply retry button.
        outer.errorText.setText(t.getMessage());
        outer.retryReplyButton.setVisibility(View.VISIBLE);
        outer.progressBar.setVisibility(View.GONE);
    }
}
