/*
 * Flips the saved state of one article when granted, sending the new flag through
 * NewsViewModel.refreshItemAsync and mirroring it on the entity; onDenied leaves everything
 * unchanged.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import normeno.news.R;

import app.article.NewsViewModel;
import app.data.local.FeedEntry;
import app.data.local.NewsEntity;

class NewsSaveCallback implements AuthCallback {
    final Context context;
    final NewsEntity entity;
    final NewsViewModel viewModel;

    NewsSaveCallback(NewsEntity entity, NewsViewModel viewModel, Context context) {
        this.entity = entity;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void onGranted() {
        boolean status = entity.isBookmarked();
        viewModel.refreshItemAsync(new FeedEntry(entity), !status);
        entity.setBookmarked(!status);
        // The toast text is chosen from the flag read before the flip; for example, false before
        // means the saved-news message.
        Toast.makeText(context, status ? context.getString(R.string.utility_function_remove_form_saved_news) :
                context.getString(R.string.utility_function_news_saved), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDenied() {
        // do nothing
    }
}
