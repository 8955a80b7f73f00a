/*
 * Feeds a RecyclerView from a list of news items plus a parallel list of layout ids, one per
 * position, with an optional topic-title header at position 0. Because each position is its own
 * view type, onCreateViewHolder picks the layout by position and switches full items to the
 * full-news card. onBindViewHolder either fills the header or hands the item to the holder.
 * Holders read and write a per-item integer in itemValues through callbacks, and growth on one
 * layout is forwarded to valueCallback. onEvent removes an item on request and redraws the list.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;
import app.util.ContextCallback;
import app.util.NewsUtils;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

public class NewsFeedAdapter extends RecyclerView.Adapter<NewsCardViewHolder>
        implements ContextCallback {
    private Context context;
    private List<NewsEntity> items;
    /**
     * One layout resource id per adapter position, header included; onCreateViewHolder may
     * overwrite entries in this same list object.
     */
    private List<Integer> viewTypes;
    private int colorMode;
    private Activity activity;
    private final ContentDao newsDao;
    private String topicTitle;
    private String headerTitle;
    private String textColor;
    private androidx.arch.core.util.Function<Pair<Integer, Integer>, Void> valueCallback;

    /**
     * Number of leading header positions before items start: 1 when position 0 uses the
     * topic-title layout, else 0.
     */
    private int headerOffset = 1;

    /**
     * Per-item integers read and written by the holders through callbacks, indexed by position
     * minus headerOffset and grown with zeros during binding.
     */
    private ArrayList<Integer> itemValues = new ArrayList<>();

    public NewsFeedAdapter(Context context, List<NewsEntity> items, List<Integer> viewTypes, int colorMode, Activity activity, NewsViewModel newsViewModel,
                           String topicTitle, String headerTitle, String textColor, androidx.arch.core.util.Function<Pair<Integer, Integer>, Void> valueCallback) {
        this.context = context;
        this.items = items;
        this.viewTypes = viewTypes;
        this.colorMode = colorMode;
        this.activity = activity;
        this.topicTitle = topicTitle;
        this.headerTitle = headerTitle;
        this.textColor = textColor;
        this.valueCallback = valueCallback;
        this.newsDao = News_room_database.getDatabase(context).getArticleDao();
        // With no view types the offset stays at its initial 1.
        if (viewTypes.isEmpty()) {
            return;
        }
        if (viewTypes.get(0) == R.layout.news_card_for_topic_title) {
            headerOffset = 1;
        } else {
            headerOffset = 0;
        }
    }


    private void openItem(int index) {
        ((MainActivity) activity).openArticleWithList(getItem(index).getAid(), items);
    }

    /**
     * Example: with one header, position 3 maps to items index 2.
     */
    private NewsEntity getItem(int position) {
        return items.get(position - headerOffset);
    }


    private int getItemValue(int position) {
        return itemValues.get(position - headerOffset);
    }

    //callback
    private Integer getStoredValue(Integer idx) {
        // Header positions have no stored value and read as 0.
        if (idx >= headerOffset) {
            return itemValues.get(idx - headerOffset);
        }
        return 0;
    }

    ///callback
    private Void setValueAt(int index, Integer value) {
        // For the grid layout with left padding, a value larger than the stored one is reported to
        // valueCallback as (index - 1, value) before it is saved; e.g. stored 120 and new 150
        // reports 150, while a new 100 is saved silently.
        if (viewTypes.get(index) == R.layout.grid_news_card_with_image_on_top_with_left_padding) {
            if (value > getItemValue(index)) {
                valueCallback.apply(new Pair<>(index - 1, value));
            }
        }
        itemValues.set(index - headerOffset, value);
        return null;
    }

    private void openShare(NewsEntity news, View view) {
        NewsUtils.shareArticle(context,
                news.getAid(),
                news.getTitle(),
                news.getSourceName(),
                false,
                news.getShareUrl(), news.getNewsId());
    }

    private void onDetailClick(int index, View view) {
        openItem(index);
    }


    @Override
    public void onBindViewHolder(@NonNull NewsCardViewHolder holder, int index) {
        if (viewTypes.get(index) == R.layout.news_card_for_topic_title) {
            holder.topicTitle.setText(topicTitle);
            holder.topicTitle.setPadding((int) context.getResources().getDimension(R.dimen.topic_text_padding_left), (int) context.getResources().getDimension(R.dimen.topic_text_padding_left), (int) context.getResources().getDimension(R.dimen.topic_text_padding_left), (int) context.getResources().getDimension(R.dimen.topic_text_padding_bottom));
            // The header color comes from textColor when it parses; an unparseable string is
            // printed and ignored. Color modes -1 and -2 then override it with fixed colors.
            if (textColor != null && textColor.length() > 0) {
                try {
                    holder.topicTitle.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (colorMode == -1) {
                holder.topicTitle.setTextColor(Color.parseColor("#cb3225"));
            }
            if (colorMode == -2) {
                holder.topicTitle.setTextColor(Color.parseColor("#f09335"));
            }
        } else {
            // Only the text-only layout in color mode -1 is clamped to two lines with an ellipsis;
            // every other case removes line limits.
            if (colorMode == -1 && viewTypes.get(index) == R.layout.news_card_with_only_text) {
                holder.title.setLines(2);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.title.setMinLines(0);
                holder.title.setMaxLines(Integer.MAX_VALUE);
            }
            // Pads itemValues to at least index + 1 entries, enough for the lookup at index -
            // headerOffset; e.g. index 5 grows the size to 6 and reads slot 4.
            while (itemValues.size() <= index) {
                itemValues.add(0); // add default value
            }

            // The holder gets a reader for any position's value and a writer bound to this
            // position.
            NewsEntity item = getItem(index);
            if (item != null)
                holder.bindNews(viewTypes.get(index), item, colorMode, context, this::getStoredValue, value -> setValueAt(index, value));
            if (holder.optionView != null && item != null) {
                holder.optionView.setOnClickListener(view -> openShare(item, view));
            }
            if (holder.itemNumber != null) {
                // The adapter position, header included, is passed as the format argument.
                holder.itemNumber.setText(context.getResources().getString(R.string.quiz_leader_view_holder_position, index));
            }
            holder.rootView.setOnClickListener(view -> onDetailClick(index, view));
        }
    }

    @NonNull
    @Override
    public NewsCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The view type is the position, so this maps it to an item; for items marked full, the
        // stored layout for that position is switched to the full-news card before inflating.
        if (index - headerOffset >= 0) {
            NewsEntity item = getItem(index);
            if (item!=null&&item.isFull()) {
                viewTypes.set(index, R.layout.news_card_for_full_news);
            }
        }
        View view = layoutInflater.inflate(viewTypes.get(index), parent, false);
        Log.e("feedlog", "ViewType " + index + " id " + viewTypes.get(index));
        return new NewsCardViewHolder(view);
    }

    // The view type is the position; the layout for it is looked up in viewTypes.
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }


    @Override
    public void onEvent(int index, Context context) {
        this.context = context;
        Log.e("feedlog_delete", " on delete");
        // Only items shrinks while viewTypes is untouched, so the count follows items when it is
        // the smaller side. The whole list is then redrawn on the UI thread.
        items.remove(index-headerOffset);
        activity.runOnUiThread(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        // Example: 11 view types, 10 items and a header give 11; after one removal the count is
        // 10.
        return Math.min(viewTypes.size(), items.size() + headerOffset);
    }

}
