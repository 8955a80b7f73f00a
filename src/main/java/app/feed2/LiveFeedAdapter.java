/*
 * Builds the main live news feed as one RecyclerView of mixed rows, with an optional network-state
 * footer after the last item. Each item reports its own view type, which picks both the holder
 * created and the bind branch. Section rows (type 5) each host a nested list whose card layouts
 * come from NewsCardPlanner. Those layouts are cached per position in the view model's index
 * groups, so a rebound section keeps its arrangement. Rows arrive through setItems or appendItems,
 * and setLoadState adds, removes or updates the footer from the latest TaskResult.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.ButtonItem;
import app.data.local.CardRows;
import app.data.local.LiveArticles;
import app.data.local.NewsSection;
import app.article.NewsViewModel;
import app.feed.SeeAllFragment;
import app.feed.TopStoriesFragment;
import app.feed3.CardBackgroundViewHolder;
import app.feed3.CategoryViewHolder;
import app.feed3.TitleViewHolder;
import app.feed3.TopLiveAdapter;
import app.feed3.TopRowViewHolder;
import app.feed3.TypeItemProvider;
import app.util.NewsUtils;
import app.util.TaskResult;
import viewholder.NetworkStateViewHolder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.UI.NewsCardPlanner;
import com.normeno.rc.newsic.activity.LatestNewsWithAnimationActivity;
import com.normeno.rc.newsic.data.live.TitleHolder;
import com.normeno.rc.newsic.utils.scroll_listeners.SliderLayoutManager;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

public class LiveFeedAdapter extends RecyclerView.Adapter {

    /**
     * Public and replaced by reference in setItems. Positions in it line up one-to-one with
     * adapter positions, with the footer after the last one.
     */
    public List<TypeItemProvider> items;
    /**
     * Passed to the network-state footer holder when it is created.
     */
    private androidx.arch.core.util.Function<Void, Void> callbackTask;
    /**
     * Plans card layouts for sections; setItems replaces it with a fresh planner whenever the list
     * is replaced.
     */
    private NewsCardPlanner sectionGrouper;
    private Context context;
    private MainActivity mainActivity;
    private NewsViewModel feedData;
    private RangeChangedListener rangeListener;
    private TaskResult loadState;
    private String feedName;
    /**
     * While true, the section with id -1 is laid out as a grid rather than a slider; setItems sets
     * it from its onStartup flag.
     */
    private boolean collapsed = true;

    public LiveFeedAdapter(Context context, Activity activity, NewsViewModel feedData, androidx.arch.core.util.Function<Void, Void> callbackTask, RangeChangedListener rangeChangedListener) {
        this.context = context;
        // The activity must be a MainActivity, or this cast fails at construction.
        this.mainActivity = (MainActivity) activity;
        this.callbackTask = callbackTask;
        items = new ArrayList<>();
        sectionGrouper = new NewsCardPlanner(true);
        this.feedData = feedData;
        this.rangeListener = rangeChangedListener;
        // Holds the language code, which carousel holders receive as feedName.
        feedName = NewsUtils.getLanguage(context);
    }

    @Override
    public int getItemViewType(int position) {

        // The footer check comes first, since the footer's position equals items.size() and
        // items.get would be out of range there. Using the layout id as the footer's type keeps it
        // apart from the small item type numbers.
        if (hasLoadingRow() && position == getItemCount() - 1) {
            return R.layout.network_state_item;
        }

        TypeItemProvider typeItemProvider = items.get(position);
        return typeItemProvider.getTypeItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // Types 2 and 5 inflate the same container layout but get different holders.
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_row_live, parent, false);
                return new TopRowViewHolder(view0, context);
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_holder_for_live, parent, false);
                return new TitleViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.catagorized_container_minimized, parent, false);
                return new CategoryViewHolder(view2, context);
            case 5:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.catagorized_container_minimized, parent, false);
                return new CarouselViewHolder(view5, feedName);
            case 6:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_details_button, parent, false);
                return new CardBackgroundViewHolder(view6);
            case R.layout.network_state_item:
                return NetworkStateViewHolder.create(parent, callbackTask);
            default:
                throw new IllegalArgumentException("unknown view type $viewType");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on getItemViewType again, so each branch's cast matches the item class that
        // reported that type.
        switch (getItemViewType(position)) {
            case 0:
                TopRowViewHolder topRowViewHolder = (TopRowViewHolder) holder;
                topRowViewHolder.bind((CardRows) items.get(position));
                break;
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind((TitleHolder) items.get(position));
                break;
            case 2:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                // Each bind builds a new TopLiveAdapter and SliderLayoutManager for the horizontal
                // list and links them to the dot indicator both ways. Tapping a dot scrolls the
                // list, and the layout manager's callback moves the current dot.
                categoryViewHolder.bind((LiveArticles) items.get(position));
                categoryViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.liveFeedBackground));
                categoryViewHolder.cardsList.setNestedScrollingEnabled(true);

                // The indicator gets one dot per article, starting at index 0.
                categoryViewHolder.indicatorView.setup(((LiveArticles) items.get(position)).getData().size(), 0, (index) -> {
                    categoryViewHolder.cardsList.smoothScrollToPosition(index);
                    return null;
                });
                categoryViewHolder.indicatorView.setVisibility(View.VISIBLE);

                TopLiveAdapter adapter = new TopLiveAdapter(context, ((LiveArticles) items.get(position)).getData());
                categoryViewHolder.cardsList.setAdapter(adapter);
                categoryViewHolder.cardsList.setLayoutManager(new SliderLayoutManager(context, (index) -> {
                    categoryViewHolder.indicatorView.setCurrent(index);
                }));

                // Forwards the list's touches to the indicator's own touch listener.
                categoryViewHolder.cardsList.setOnTouchListener(categoryViewHolder.indicatorView.touchListener);

                break;
            case 5:
                CarouselViewHolder carouselViewHolder;
                // If the recycled holder is not a CarouselViewHolder the cast throws. The item
                // count, footer flag and position then go to logcat and Crashlytics, and the row
                // is left unbound.
                try {
                    carouselViewHolder = (CarouselViewHolder) holder;
                } catch (Exception e) {
                    Log.e("feed", "datalist size: " + items.size());
                    Log.e("feed", "has extra row: " + hasLoadingRow());
                    Log.e("feed", "position: " + position);
                    FirebaseCrashlytics
                            .getInstance()
                            .log("Topic adapter error log: " + items.size()
                                    + " has extra row: " + hasLoadingRow()
                                    + " position: " + position);
                    return;
                }

                carouselViewHolder.swipeModeView.setVisibility(View.GONE);
                // Picks the planner group from the section id: a negative id gives 2, id -1 gives
                // 1 and also shows the swipe-mode button, and any id of 0 or more gives 0. For
                // example, id -3 yields group 2 and no swipe button.
                int isTop = getSection(position).sectionId < 0 ? 2 : 0;
                if (getSection(position).sectionId < 0) {
                    if (getSection(position).sectionId == -1) {
                        carouselViewHolder.swipeModeView.setVisibility(View.VISIBLE);
                        isTop = 1;
                    }

                }
                int group = isTop;
                // One page per section item; a cached plan must have at least this many entries to
                // be reused.
                int numPages = getSection(position).items.size();

                // Card layouts are cached in feedData per position, so a rebind reuses the same
                // arrangement. A new plan is made when the cache has no entry at position or the
                // entry has fewer layouts than the section has cards. Skipped positions are padded
                // with empty entries, so the plan is stored at index position.
                if (feedData.getIndexGroups().size() <= position
                        || feedData.getIndexGroups().get(position) == null
                        || feedData.getIndexGroups().get(position).size() < numPages) {
                    // Worked example: with 3 cached plans and position 6, the loop adds nulls
                    // until 3 plus the padding reaches 6, giving [null, null, null, plan], so the
                    // plan lands at index 6. When the position already exists but its plan is null
                    // or too short, that entry is overwritten in place instead.
                    ArrayList<Integer> cardLayouts = sectionGrouper.getRowLayouts(position, group, numPages);

                    ArrayList<ArrayList<Integer>> cl = new ArrayList<>();
                    while (feedData.getIndexGroups().size() + cl.size() < position)
                        cl.add(null);

                    if (feedData.getIndexGroups().size() <= position) {
                        cl.add(cardLayouts);
                        feedData.appendIndexGroups(cl);
                    } else {
                        feedData.getIndexGroups().set(position, cardLayouts);
                    }

                    carouselViewHolder.setCardLayouts(cardLayouts);

                    Log.e("topicAdapter", "ps: " + feedData.getIndexGroups().size() + " pos: " + position + " if");
                } else {
                    Log.e("topicAdapter", "ps: " + feedData.getIndexGroups().size() + " pos: " + position + " else");
                    carouselViewHolder.setCardLayouts(feedData.getIndexGroups().get(position));
                }

                // Layouts are set before bindCarousel and before the nested adapter below reads
                // carouselViewHolder.cardLayouts.
                carouselViewHolder.bindCarousel(getSection(position), collapsed);

                carouselViewHolder.secondaryName = getSection(position).subtitle;
                carouselViewHolder.seeAllText.setText(carouselViewHolder.displayName);

                // The swipe button is visible only for section id -1, but its listener is set on
                // every carousel bind.
                carouselViewHolder.swipeModeView.setOnClickListener((view) -> {
                    NewsUtils.logFirebaseAndMixpanelEvent(mainActivity, "LATEST_NEWS", "LATEST_NEWS", "LATEST_NEWS_SWIPE_MODE");
                    Intent intent = new Intent(context, LatestNewsWithAnimationActivity.class);
                    context.startActivity(intent);
                });

                // Section types 0 and -2 hide the see-all row; every other type shows it.
                if (carouselViewHolder.sectionType == 0 | carouselViewHolder.sectionType == -2) {
                    carouselViewHolder.seeAllLayer.setVisibility(View.GONE);
                } else {
                    carouselViewHolder.seeAllLayer.setVisibility(View.VISIBLE);
                }

                // Grid width in spans is 6 when the top stories use 3 columns and 4 otherwise.
                // Full-width cards take all the spans and grid cards take 2, so a row holds three
                // grid cards in the first case and two in the second.
                int spanCount = TopStoriesFragment.spanCount == 3 ? 6 : 4;

                // Without a display name, no nested adapter, layout manager or see-all listener is
                // set for this row.
                if (carouselViewHolder.displayName != null) {
                    // The callback receives a pair of card position and line count from the nested
                    // adapter. It only adds title lines, never removes them, on the card currently
                    // laid out there, and it returns null because the Function type needs a return
                    // value.
                    NewsFeedAdapter newsFeedAdapter = new NewsFeedAdapter(context, carouselViewHolder.items, carouselViewHolder.cardLayouts, carouselViewHolder.sectionType, mainActivity, feedData, carouselViewHolder.displayName, carouselViewHolder.secondaryName, carouselViewHolder.sectionStyle, listPosOffsetPair -> {
                        // grow the title of the card at this position to the given line count
                        ViewGroup cardView = (ViewGroup) carouselViewHolder.cardsList.getLayoutManager().findViewByPosition(listPosOffsetPair.first);
                        if (cardView != null) {
                            TextView title = cardView.findViewById(R.id.title);
                            if (title != null && title.getLineCount() < listPosOffsetPair.second)
                                title.setLines(listPosOffsetPair.second);

                        }
                        return null;
                    });

                    carouselViewHolder.cardsList.setAdapter(newsFeedAdapter);

                    // Section -1 becomes a horizontal slider with a coloured heading and dot
                    // indicator once the feed is expanded. Every other section, and -1 while
                    // collapsed, becomes a grid inside the outer list.
                    if ((getSection(position).sectionId == -1) && !collapsed) {
                        carouselViewHolder.categoryText.setVisibility(View.VISIBLE);
                        carouselViewHolder.categoryText.setText(carouselViewHolder.displayName);

                        if (carouselViewHolder.sectionStyle != null) {
                            // sectionStyle must be a colour string that Color.parseColor accepts;
                            // when it is null a fixed red is used.
                            carouselViewHolder.categoryText.setTextColor(Color.parseColor(carouselViewHolder.sectionStyle));
                        } else {
                            carouselViewHolder.categoryText.setTextColor(Color.parseColor("#cb3225"));
                        }

                        carouselViewHolder.cardsList.setNestedScrollingEnabled(true);

                        carouselViewHolder.indicator.setup(getSection(position).items.size(), 0, (index) -> {
                            carouselViewHolder.cardsList.smoothScrollToPosition(index);
                            return null;
                        });
                        carouselViewHolder.indicator.setVisibility(View.VISIBLE);

                        carouselViewHolder.cardsList.setLayoutManager(new SliderLayoutManager(context, (index) -> {
                            carouselViewHolder.indicator.setCurrent(index);
                        }));

                        carouselViewHolder.cardsList.setOnTouchListener(carouselViewHolder.indicator.touchListener);
                    } else {
                        carouselViewHolder.categoryText.setVisibility(View.GONE);
                        carouselViewHolder.indicator.setVisibility(View.GONE);
                        // Nested scrolling is turned off so the grid moves with the outer feed
                        // instead of scrolling on its own.
                        carouselViewHolder.cardsList.setNestedScrollingEnabled(false);

                        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);

                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (carouselViewHolder.cardLayouts.get(position) == R.layout.news_card_temp) {
                                    return spanCount;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.news_card_with_image_on_left) {
                                    return spanCount;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.news_card_with_only_text) {
                                    return spanCount;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.news_card_with_image_on_top) {
                                    return spanCount;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.news_card_with_image_on_left_new) {
                                    return spanCount;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.grid_news_card_with_image_on_top_with_right_padding) {
                                    // The four grid card layouts take 2 spans each; the full-width
                                    // layouts above and any unlisted layout take the whole row.
                                    return 2;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.grid_news_card_with_image_on_top_with_left_padding) {
                                    return 2;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.grid_news_card_with_image_on_top_with_both_padding) {
                                    return 2;
                                } else if (carouselViewHolder.cardLayouts.get(position) == R.layout.grid_news_card_with_only_text) {
                                    return 2;
                                } else {
                                    return spanCount;
                                }
                            }
                        });

                        carouselViewHolder.cardsList.setLayoutManager(layoutManager);
                    }

                    carouselViewHolder.seeAllText.setOnClickListener((view) -> onMoreClicked(carouselViewHolder, view));
                }

                break;
            case 6:
                CardBackgroundViewHolder cardBackgroundViewHolder = (CardBackgroundViewHolder) holder;
                // The button row opens the about screen, which needs the context itself to be a
                // MainActivity.
                cardBackgroundViewHolder.bind((ButtonItem) items.get(position));

                cardBackgroundViewHolder.backgroundView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((MainActivity) context).showAboutFragment();
                            }
                        }
                );

                break;
            case R.layout.network_state_item:
                NetworkStateViewHolder networkStateViewHolder = (NetworkStateViewHolder) holder;
                // The footer shows whatever loadState holds when it is bound; setLoadState
                // requests the rebind when the state changes.
                networkStateViewHolder.bind(loadState);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer whenever loadState is non-null and not success.
        return items.size() + (hasLoadingRow() ? 1 : 0);
    }

    /**
     * Null or empty input is ignored. New rows go after the existing ones: with 10 items and 4
     * appended, the inserted range starts at 10 with count 4, and the footer moves down.
     */
    public void appendItems(List<TypeItemProvider> listItemList) {
        if (listItemList == null || listItemList.size() == 0)
            return;

        items.addAll(listItemList);
        notifyItemRangeInserted(items.size() - listItemList.size(), listItemList.size());
    }

    /**
     * Replaces the list reference rather than copying it, and creates a fresh planner; the layouts
     * cached in feedData are not touched here. Null or empty input keeps the current rows. After
     * the full refresh, a positive offset is reported to the range listener together with pos.
     */
    public void setItems(List<TypeItemProvider> listItemList, int pos, int offset, boolean onStartup) {
        if (listItemList == null || listItemList.size() == 0)
            return;

        this.sectionGrouper = new NewsCardPlanner(true);
        this.items = listItemList;

        this.collapsed = onStartup;

        notifyDataSetChanged();

        if (offset > 0)
            rangeListener.onRangeChanged(pos, offset);
    }

    /**
     * Used only in the type 5 branch, where the item is expected to be a NewsSection.
     */
    private NewsSection getSection(int position) {
        return (NewsSection) items.get(position);
    }

    private boolean hasLoadingRow() {
        // The footer exists for any non-null state other than success.
        return loadState != null && loadState != TaskResult.success;
    }

    public void setLoadState(TaskResult taskResult) {
        // Compares footer presence before and after the change. Going from null or success to
        // another state inserts the footer at items.size(), and the reverse removes it there. A
        // change between two non-success states only rebinds the last row, and setting the same
        // state again sends no notification.
        TaskResult previousState = loadState;

        boolean previousLoadingState = hasLoadingRow();
        loadState = taskResult;
        boolean newLoading = hasLoadingRow();

        if (previousLoadingState != newLoading) {
            // add/remove footer
            if (previousLoadingState)
                notifyItemRemoved(items.size());
            else
                notifyItemInserted(items.size());
        } else if (newLoading && previousState != taskResult)
            // change loader message
            notifyItemChanged(getItemCount() - 1);
    }

    private void onMoreClicked(CarouselViewHolder holder, View view) {
        FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(context);
        NewsUtils.logFirebaseAndMixpanelEvent(mainActivity, "more_from_feed", holder.displayName, "feed");

        SeeAllFragment seeAllFragment = new SeeAllFragment();
        // Logs the tap with the section name, then asks MainActivity to show a new SeeAllFragment
        // for the holder's section type and display name.
        mainActivity.showCategory(seeAllFragment, holder.sectionType, holder.displayName);
    }

    /**
     * setItems calls this only when offset is positive, passing where the refreshed range starts
     * and how far it extends.
     */
    public interface RangeChangedListener {
        void onRangeChanged(int pos, int offset);
    }
}
