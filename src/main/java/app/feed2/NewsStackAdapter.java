/*
 * Binds each ArticleMeta to a full-screen card showing title, source, summary, time, an optional
 * image and the next article's title. Tapping any of the content views toggles the shared toolbar,
 * and the bottom view hands the holder to the NavigationListener. moveFirstToEnd and
 * onBindViewHolder cooperate through pendingItems: the first parks the front article there, and
 * the second appends everything parked once it binds the last position. The list passed to the
 * constructor is stored as is and changed in place.
 */
package app.feed2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import androidx.arch.core.util.Function;
import app.data.local.ArticleMeta;
import app.navigation.NavigationListener;
import app.util.NewsUtils;

import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

/**
 * Shows articles as a stack of full cards. Cards moved off the front go to pendingItems, and when
 * the last card binds they are moved back behind it, so the stack cycles.
 */
public class NewsStackAdapter extends RecyclerView.Adapter<NewsStackAdapter.NewsViewHolder> {

    /**
     * Display order, with index 0 as the front card. moveFirstToEnd removes from here and
     * onBindViewHolder appends to it.
     */
    List<ArticleMeta> items;
    /**
     * Filled by moveFirstToEnd and drained in one go when the last position binds.
     */
    List<ArticleMeta> pendingItems;
    APIService apiService;
    NewsViewModel helper;
    Function<String, Void> callback;
    Activity activity;
    int position = 0;
    private boolean isAnimating = false;
    NavigationListener animator;
    Toolbar toolbar;

    /**
     * Keeps references to the caller's list and listeners; pendingItems always starts empty.
     */
    public NewsStackAdapter(List<ArticleMeta> items, Activity activity,
                            APIService apiService, NewsViewModel helper, Function<String, Void> clickCallback, NavigationListener
                                    animator, Toolbar toolbar) {
        this.items = items;
        this.apiService = apiService;
        this.helper = helper;
        this.callback = clickCallback;
        this.activity = activity;
        pendingItems = new ArrayList<>();
        this.animator = animator;
        this.toolbar = toolbar;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView nextTitle;
        public ImageView newsImage;
        public final TextView sourceName;
        public final CircleImageView sourceLogo;
        public final TextView time;
        public final TextView summary;
        View nestedScrollView;

        View bottomView;

        public NewsViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            nextTitle = view.findViewById(R.id.nextNewsTile);
            newsImage = view.findViewById(R.id.newsImage);
            sourceLogo = view.findViewById(R.id.source_logo);
            sourceName = view.findViewById(R.id.source_name);
            time = view.findViewById(R.id.time);
            summary = view.findViewById(R.id.summary);
            bottomView = view.findViewById(R.id.bottomView);
            nestedScrollView = view.findViewById(R.id.nestedScrollView);
            // This is a process-wide AppCompat setting, switched on again for every holder
            // created.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {

        // Tapping the article toggles the toolbar
        holder.nestedScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbar.getVisibility() == View.VISIBLE)
                    toolbar.setVisibility(View.GONE);
                else
                    toolbar.setVisibility(View.VISIBLE);
            }
        });
        // The summary, title and image repeat the same toggle, so a tap on any content view flips
        // the toolbar.
        holder.summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbar.getVisibility() == View.VISIBLE)
                    toolbar.setVisibility(View.GONE);
                else
                    toolbar.setVisibility(View.VISIBLE);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbar.getVisibility() == View.VISIBLE)
                    toolbar.setVisibility(View.GONE);
                else
                    toolbar.setVisibility(View.VISIBLE);
            }
        });
        holder.newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbar.getVisibility() == View.VISIBLE)
                    toolbar.setVisibility(View.GONE);
                else
                    toolbar.setVisibility(View.VISIBLE);
            }
        });
        // The bottom view forwards the holder itself to the animator, together with a fixed 8.
        holder.bottomView.setOnClickListener(view -> onButtonClick(holder, view));
        holder.sourceName.setText(items.get(position).getIcon());
        holder.summary.setText(items.get(position).getExtra());
        holder.title.setText(items.get(position).getSlug());
        holder.time.setText(NewsUtils.getTimeAgo(items.get(position).getEndTime(), new WeakReference<>(activity)));
        // The image is loaded from the description with "_ss.jpg" appended. When the description
        // is null, the image's visibility is left as it was.
        if (items.get(position).getDescription() != null) {
            holder.newsImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(items.get(position).getDescription() + "_ss.jpg")
                    .into(holder.newsImage);
        }

        // On the last item, show the first pending item as next and move the pending items behind it
        if (position + 1 != items.size())
            holder.nextTitle.setText(items.get(position + 1).getSlug());
        else if (!pendingItems.isEmpty()) {
            // Nothing is pending until a card has left the front. The pending items follow in
            // pendingItems order and pendingItems is emptied; RecyclerView is laying out while it
            // binds, so the insertion is reported after this pass.
            holder.nextTitle.setText(pendingItems.get(0).getSlug());
            // The count is taken before clear() so the posted notify still knows how many items
            // were added. For example, items [A,B,C] after two moveFirstToEnd calls become [C]
            // with pending [A,B]; binding position 0 shows A as next, makes items [C,A,B] and
            // posts notifyItemRangeInserted(1, 2).
            int moved = pendingItems.size();
            for (int i = 0; i < pendingItems.size(); i++)
                items.add(pendingItems.get(i));
            pendingItems.clear();
            new Handler(Looper.getMainLooper()).post(() -> notifyItemRangeInserted(position + 1, moved));
        }
    }

    /**
     * Delegates the navigation or animation to the listener; the view argument is unused.
     */
    private void onButtonClick(final NewsViewHolder holder, View view) {
        animator.onNavigate(holder, 8);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_news_with_animation_for_mojo, parent, false);
        return new NewsViewHolder(view);
    }

    /**
     * Throws IndexOutOfBoundsException when items is empty. The full refresh rebinds the new last
     * card, and that bind pulls the pending items back in.
     */
    public void moveFirstToEnd() {
        ArticleMeta front = items.get(0);
        items.remove(0);
        pendingItems.add(front);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
