package app.reply.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import normeno.news.R;

import zf.f0_2;

/**
 * Outcome of a confirmed delete. The row leaves the adapter only on success. Either way a toast
 * reports the result and the confirmation dialog closes.
 */
class CommentViewHolder$DeleteCommentCallback implements d_2<f0_2> {
    final CommentViewHolder viewHolder;
    final CommentAdapter.CommentListener listener;
    final View view;
    final Dialog dialog;

    CommentViewHolder$DeleteCommentCallback(
            CommentViewHolder viewHolder,
            CommentAdapter.CommentListener listener,
            View view,
            Dialog dialog) {
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void a(b_2<f0_2> call, t_2<f0_2> response) {
        if (response.e()) {
            listener.onDelete(viewHolder.k());
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
        }
        // Dismissed on both paths, so the dialog never stays open once a reply arrives.
        dialog.dismiss();
    }

    @Override
    public void b(b_2<f0_2> call, Throwable th) {
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
