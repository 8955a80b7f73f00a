package app.reply.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import okhttp3.ResponseBody;

/**
 * Outcome of a confirmed delete. The row leaves the adapter only on success. Either way a toast
 * reports the result and the confirmation dialog closes.
 */
class CommentViewHolder$DeleteCommentCallback implements Callback<ResponseBody> {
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
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            listener.onDelete(viewHolder.getAdapterPosition());
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
        }
        // Dismissed on both paths, so the dialog never stays open once a reply arrives.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.coment_view_holder_deleted_failed), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
