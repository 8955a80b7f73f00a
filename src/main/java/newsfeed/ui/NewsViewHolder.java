/*
 * Fills one list row from a NewsEntity: title, summary, a Picasso image loaded from image2 plus
 * "_ss.jpg", and a relative time. A click on the toggle view calls the given Toggleable.
 */
package newsfeed.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.data.local.NewsEntity;

import app.databinding.LatestNewsRowV2Binding;

import app.util.NewsUtils;

import java.lang.ref.WeakReference;

import toggle.Toggleable;

public final class NewsViewHolder extends RecyclerView.ViewHolder {

    private final LatestNewsRowV2Binding binding;

    public NewsViewHolder(LatestNewsRowV2Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final void bind(NewsEntity entityNews, final Toggleable toggleCallBack) {
        // Replaced on every bind, so a recycled row calls the callback passed with its latest
        // item.
        binding.toggle.setOnClickListener(view -> onToggleClick(toggleCallBack,view));
        binding.title.setText(entityNews.getTitle());
        binding.description.setText(entityNews.getSummary());

        Log.i("imgUrl", entityNews.getImage2() + "_ss.jpg");
        Picasso.get().load(entityNews.getImage2() + "_ss.jpg").into(binding.imageView);
        // getTime2 is unboxed with longValue(), so it has to be non-null; the context is passed
        // wrapped in a WeakReference.
        binding.time.setText(NewsUtils.getTimeAgo(entityNews.getTime2().longValue(), new WeakReference(this.itemView.getContext())));
    }

    private static void onToggleClick(Toggleable toggleCallBack, View view) {
        Log.i("toggle", "onCLick detected, invoke toggle");
        toggleCallBack.toggle();
    }
}
