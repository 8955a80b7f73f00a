package app.feed;

import android.view.View;

import com.normeno.rc.newsic.data.CommentsResponse;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import normeno.news.R;

import app.feed4.CommentsPager;

/**
 * Handles the first comment page. When e() holds, it shows the server total, the input and the
 * list, adds the comments and starts a CommentsPager. Otherwise errorText gets f() and retry
 * appears.
 */
class CommentsCallback implements d_2<CommentsResponse> {
    final CommentModal outer;
    final View view;

    CommentsCallback(CommentModal outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void a(
            b_2<CommentsResponse> call,
            t_2<CommentsResponse> response
    ) {
        if (response.e()) {
            outer.totalCommentsText.setText(Integer.toString(response.a().getCount()));
            view.findViewById(R.id.input_holder).setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
            outer.errorText.setVisibility(View.GONE);
            outer.recyclerView.setVisibility(View.VISIBLE);
            outer.commentAdapter.addComments(response.a().getComments());
            // The pager gets the total and the size of this page; for example, a total of 57 with
            // 20 comments returned gives 57 and 20.
            outer.commentPaginator = new CommentsPager(
                    outer.articleId,
                    response.a().getCount(),
                    response.a().getComments().size(),
                    outer.getActivity()
            );
            outer.commentPaginator.loadState.observe(outer, outer.commentAdapter::setNetworkState);
            outer.recyclerView.l(outer.commentPaginator);
        } else {
            outer.errorText.setText(response.f());
            outer.retryButton.setVisibility(View.VISIBLE);
            outer.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows t's message and the retry button; the list stays hidden.
     */
    @Override
    public void b(b_2<CommentsResponse> call, Throwable t) {
        outer.errorText.setText(t.getMessage());
        outer.retryButton.setVisibility(View.VISIBLE);
        outer.progressBar.setVisibility(View.GONE);
    }
}
