/*
 * Pages a feed of FeedEntry items into a single list that mixes article cards with media items.
 * Each item's sent flag and video field choose one of three view types, and onBindViewHolder uses
 * the same flag to choose which holder cast and bind path to take, so the two always agree.
 * Article cards load their cover through Picasso and open the article through MainActivity, while
 * media items are handed whole to MediaImageViewHolder.bindMedia together with the load and error
 * callbacks given to the constructor. DIFF_CALLBACK decides which paged items count as the same
 * entry and which need a rebind.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import androidx.arch.core.util.Function;
import app.data.local.ContentDao;
import app.data.local.FeedEntry;
import app.data.local.MiscEntry;
import app.data.local.NewsEntity;
import androidx.paging.PagedList;
import app.paging.FeedItem;
import app.social.feed.MediaImageViewHolder;
import app.util.ContextCallback;
import app.util.NewsUtils;
import app.util.RoundedCornersTransform;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import normeno.news.R;

public class MixedFeedAdapter extends FeedItem<FeedEntry, RecyclerView.ViewHolder> implements ContextCallback {

    /**
     * Shared by every instance because it is static; it is passed to the superclass constructor.
     */
    private static DiffUtil.ItemCallback<FeedEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<FeedEntry>() {

        // Compared by header, or else by url
        @Override
        public boolean areContentsTheSame(FeedEntry oldItem, FeedEntry newItem) {
            // For example, an old header of null and a new header of "x" skip the header test and
            // compare urls. If either url is also null, the result is false and the row rebinds.
            if (oldItem.getHeader()!=null && newItem.getHeader()!=null)
                return oldItem.getHeader().equals(newItem.getHeader());
            else if (oldItem.getUrl()!=null && newItem.getUrl()!=null)
                return oldItem.getUrl().equals(newItem.getUrl());
            else
                return false;
        }

        // Identity is the key alone, so the old item's key must not be null.
        @Override
        public boolean areItemsTheSame(FeedEntry oldItem, FeedEntry newItem) {
            return oldItem.getKey().equals(newItem.getKey());
        }
    };

    private Context context;
    private NewsViewModel eventHandler;
    private ContentDao dao;
    private MainActivity activity;
    private Function<String, Void> loadCallback;
    private Function<String, Void> errorCallback;
    private APIService apiService;

    /**
     * The activity is cast to MainActivity here, so any other Activity throws ClassCastException
     * at construction.
     */
    public MixedFeedAdapter(Context context, Activity activity, NewsViewModel eventHandler, Function<String, Void>
            loadCallback, Function<String, Void> errorCallback) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.eventHandler = eventHandler;
        this.activity = (MainActivity) activity;
        dao = News_room_database.getDatabase(context).getArticleDao();
        this.loadCallback = loadCallback;
        this.errorCallback = errorCallback;
        apiService = RetrofitClient.getAPIService();
    }

    /**
     * Events arriving through ContextCallback are ignored.
     */
    @Override
    public void onEvent(int event, Context context) {
    }


    long startTime = System.currentTimeMillis();

    /**
     * Logs every submission at error level under the tag "LL", then defers to the superclass.
     */
    @Override
    public void submitList(PagedList<FeedEntry> list) {
        super.submitList(list);
        Log.e("LL", "SUBMIT LIST CALLED");
    }

    // 0: news card, 1: media item without video, 2: media item with video
    @Override
    public int getItemViewType(int position) {
        // hasImage repeats the isSent test and then checks getVideo, so a sent item with a video
        // is type 2, a sent item without one is type 1, and any unsent item is type 0.
        return getItem(position).isSent() ? hasImage(position) ? 2 : 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FeedEntry item = getItem(position);

        // The casts hold because getItemViewType made the same isSent decision when the holder was
        // created.
        if (item.isSent())
            bindMediaItem((MediaImageViewHolder) holder, item.toMiscEntry());
        else
            bindNewsItem((NewsCardViewHolder) holder, item.toStoredArticle(), position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1 and 2 inflate the same layout and differ only in the boolean passed to
        // MediaImageViewHolder. Any other type throws with an empty message.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.news_card_with_image_on_left_new, parent, false);
                return new NewsCardViewHolder(view);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_image, parent, false);
                return new MediaImageViewHolder(view, eventHandler, true);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_image, parent, false);
                return new MediaImageViewHolder(view, eventHandler, false);
            }
        }

        throw new IllegalStateException("");
    }

    /**
     * Serves as the per-fetch-id predicate for bindMedia and returns TRUE for every id.
     */
    private static Boolean alwaysTrue(Long fetchId) {
        return Boolean.TRUE;
    }

    /**
     * Uses the adapter-wide apiService and callbacks, a predicate that accepts every fetch id, and
     * null as the last argument.
     */
    private void bindMediaItem(MediaImageViewHolder holder, MiscEntry item) {
        holder.bindMedia(item, context, eventHandler,
                apiService,
                loadCallback,
                errorCallback,
                fetchId -> alwaysTrue(fetchId), null);
    }

    private void bindNewsItem(NewsCardViewHolder holder, NewsEntity item, int position) {
        if (holder.title != null)
            holder.title.setText(item.getTitle());
        holder.title.setOnClickListener(view -> onTitleClick(item, view));
        if (holder.coverImage != null) {
            // One transform is built per bind and used for either image source, so the real cover
            // and the placeholder both get rounded corners and a fitted center crop.
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(10, 5);
            // The cover URL is image2 with "_ss.jpg" appended; with no image2 the bundled
            // placeholder drawable is loaded instead.
            if (item.getImage2() != null)
                Picasso.get()
                        .load(item.getImage2() + "_ss.jpg")
                        .fit()
                        .centerCrop()
                        .transform(roundedCornersTransform)
                        .into(holder.coverImage);
            else
                Picasso.get()
                        .load(R.drawable.palceholder_image_for_new_without_image)
                        .fit()
                        .centerCrop()
                        .transform(roundedCornersTransform)
                        .into(holder.coverImage);
        }
        if (holder.optionView != null)
            holder.optionView.setOnClickListener(view -> onShareClick(item, view));

        // The time label is set only when time2 is present, and the activity is passed wrapped in
        // a WeakReference.
        if (item.getTime2() != null) {
            holder.timeText.setText(
                    NewsUtils.getTimeAgo(item.getTime2(), new WeakReference<>(activity)));
        }

        // Once set, the flag stays on for all later clicks
        if (item.getSourceId() != null && item.getSourceId() == 1)
            this.autoPlay = true;

        // The click reads autoPlay when it fires, not when the card is bound, so a later bind can
        // change how an earlier card opens.
        holder.cardView.setOnClickListener(view -> onReadClick(item, view));
    }

    private void onTitleClick(NewsEntity item, View view) {
        activity.openArticleWithList(item.getAid(), null);
    }

    private void onShareClick(NewsEntity item, View view) {
        NewsUtils.shareArticle(context, item.getAid(), item.getTitle(), item.getSourceName(),
                false, null, item.getNewsId());
    }

    /**
     * Starts false and is set by bindNewsItem. onReadClick reads it to choose between opening by
     * id and opening with the list.
     */
    boolean autoPlay = false;

    private void onReadClick(NewsEntity item, View view) {
        openUrl(item.getAid(), autoPlay);
    }

    /**
     * The value passed in as url is the article's aid. When primaryUrl is false the article opens
     * through openArticleWithList with a null list; when it is true it opens through
     * openArticleById.
     */
    private void openUrl(String url, boolean primaryUrl) {
        if(!primaryUrl) {
            activity.openArticleWithList(url, null);
        } else {
            activity.openArticleById(url);
        }
    }

    /**
     * True only for a sent item whose video is non-null; getItemViewType maps this to type 2.
     */
    private boolean hasImage(int position) {
        FeedEntry item = getItem(position);
        return item.isSent() && item.getVideo()!=null;
    }
}
