/*
 * Shows up to six related news items in six fixed cards, bound as pairs 0–1, 2–3 and 4–5, and
 * hides the cards it does not use. setViewModel must be called before setItems or setNews, which
 * otherwise throw. setItems also stores the Context that binding, theme colors and resource
 * lookups rely on. Each filled pair is bound card by card, and then a posted task gives both
 * titles the same line count. Tapping a card navigates through MainActivity. The option button
 * hands the item to NewsUtils with this grid as the callback, whose onEvent removes an item and
 * rebinds.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.article.NewsViewModel;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;
import app.util.ContextCallback;
import app.util.NewsUtils;
import app.util.PrefsUtil;

public class RelatedNewsGrid extends ConstraintLayout implements ContextCallback {
    /**
     * Card slots in display order. Index i of the list is bound to newsCard{i}, and any list
     * entries past index 5 are never shown.
     */
    private ViewGroup newsCard0, newsCard1, newsCard2, newsCard3, newsCard4, newsCard5;
    private ArrayList<NewsEntity> newsList;
    private ContentDao newsDao;
    private NewsViewModel viewModel;
    View backgroundWithPoll, background;
    /**
     * Remembered so that onEvent can rebind with the same poll background state.
     */
    boolean pollVisible = false;
    /**
     * Null until setItems or onEvent stores it. bindCard and syncPairLayout read resources and
     * preferences through it rather than through getContext().
     */
    Context context;
    /**
     * Only the XML-inflation constructor is provided. It builds the card references immediately
     * through initViews.
     */
    public RelatedNewsGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only items with status 1 navigate. getContext() must be a MainActivity here, or the cast
     * throws ClassCastException.
     */
    private void openArticle(int status, String aid, int position) {
        if (status == 1) {
            ((MainActivity) getContext()).setNavigationTarget(aid, position);
        }

    }
    /**
     * Inflates the grid into this view and looks up the Room DAO and card views once. The poll
     * background starts hidden until setItems decides otherwise.
     */
    private void initViews() {
        inflate(getContext(), R.layout.related_news_grid, this);
        newsDao = News_room_database.getDatabase(getContext()).getArticleDao();
        newsCard0 = findViewById(R.id.news0);
        newsCard1 = findViewById(R.id.news1);
        newsCard2 = findViewById(R.id.news2);
        newsCard3 = findViewById(R.id.news3);
        newsCard4 = findViewById(R.id.news4);
        newsCard5 = findViewById(R.id.news5);
        backgroundWithPoll = findViewById(R.id.backgroundWithPoll);
        background = findViewById(R.id.background);
        backgroundWithPoll.setVisibility(GONE);
    }
    /**
     * Reapplies the licence marker and image-type icon for both cards, then sets both titles to
     * the larger of their current line counts. For example, titles laid out at 2 and 3 lines both
     * become 3 lines. It must run after layout, because getLineCount returns 0 before a TextView
     * has a layout.
     */
    private void syncPairLayout(ViewGroup smallCard, ViewGroup largeCard, NewsEntity smallNews, NewsEntity largeNews) {
        TextView smallCardTitle = smallCard.findViewById(R.id.title);
        TextView largeCardTitle = largeCard.findViewById(R.id.title);
        View smallCardNext = smallCard.findViewById(R.id.next);
        if (smallCardNext!=null && smallNews.isLicensed()) {
            smallCardNext.setVisibility(VISIBLE);
        } else if (smallCardNext!=null && !smallNews.isLicensed()) {
            smallCardNext.setVisibility(GONE);
        }
        ImageView icon = smallCard.findViewById(R.id.imageType);
        // Image type 1 shows the self-pictured icon, 0 shows the on-spot icon, and any other value
        // hides the icon.
        if(smallNews.getImageType() == 1) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_self_pictured));
        }
        else if(smallNews.getImageType() == 0) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_on_spot));
        }
        else {
            icon.setVisibility(GONE);
        }
        View largeCardNext = largeCard.findViewById(R.id.next);
        if (largeCardNext!=null && largeNews.isLicensed()) {
            largeCardNext.setVisibility(VISIBLE);
        } else if (largeCardNext!=null && !largeNews.isLicensed()) {
            largeCardNext.setVisibility(GONE);
        }
        ImageView icon2 = largeCard.findViewById(R.id.imageType);
        if(largeNews.getImageType() == 1 && icon2 !=null) {
            icon2.setVisibility(VISIBLE);
            icon2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_self_pictured));
        }
        else if(largeNews.getImageType() == 0 && icon2 !=null) {
            icon2.setVisibility(VISIBLE);
            icon2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_on_spot));
        }
        else if (icon2 != null) {
            icon2.setVisibility(GONE);
        }
        // setLines fixes the height to exactly this many lines, so the shorter title gains blank
        // lines and the cards line up.
        int lines = Math.max(smallCardTitle.getLineCount(), largeCardTitle.getLineCount());

        largeCardTitle.setLines(lines);
        smallCardTitle.setLines(lines);
        // "dark" uses white, "light" uses a fixed dark color, and "default" follows the system
        // night mode. Any other preference value, or an undefined night mode, leaves the title
        // colors as they were.
        switch (PrefsUtil.getString2(context, "themePref", "default")) {
            case "dark":
                largeCardTitle.setTextColor(context.getResources().getColor(R.color.white));
                smallCardTitle.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case "light":
                largeCardTitle.setTextColor(Color.parseColor("#353B50"));
                smallCardTitle.setTextColor(Color.parseColor("#353B50"));
                break;
            case "default":
                // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other mode
                // flags do not affect the match.
                switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        largeCardTitle.setTextColor(context.getResources().getColor(R.color.white));
                        smallCardTitle.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        largeCardTitle.setTextColor(Color.parseColor("#353B50"));
                        smallCardTitle.setTextColor(Color.parseColor("#353B50"));
                        break;

                }
        }
    }
    /**
     * Passes this grid as the ContextCallback, the interface whose onEvent here removes an item
     * and rebinds. The other arguments are forwarded unchanged.
     */
    private void openNewsDetail(NewsEntity news, int position, View toolbar) {
        NewsUtils.fetchAndShowPostOptions(getContext(), news, newsDao, viewModel, position, this, false);


    }

    private void onCardClick(NewsEntity news, int position, View view) {

        // Navigation depends only on the item's status and aid; the clicked view is not used.
        this.openArticle(news.getStatus(), news.getAid(), position);
    }

    /**
     * Positions are the list indices, and they drive both the click handlers and the image layout
     * choice in bindCard.
     */
    private void bindPair(ViewGroup smallCard, ViewGroup largeCard, NewsEntity smallNews, NewsEntity largeNews, int smallPosition, int largePosition) {
        bindCard(smallCard, smallNews, smallPosition);
        bindCard(largeCard, largeNews, largePosition);

        // After both are laid out, match their title line counts
        largeCard.post(() -> syncPairLayout(largeCard, smallCard, largeNews,smallNews));
    }
    /**
     * Makes the card visible again, since an earlier setItems may have hidden it. It then fills
     * the title, licence marker, icon, image and time, and attaches both click listeners. Views
     * missing from a card's layout (next, imageType) are skipped through null checks.
     */
    private void bindCard(ViewGroup card, NewsEntity news, int position) {
        card.setVisibility(View.VISIBLE);
        TextView title = card.findViewById(R.id.title);
        TextView topic1 = card.findViewById(R.id.topic1);
        topic1.setVisibility(GONE);
        title.setText(news.getTitle());

        ImageView imageView = card.findViewById(R.id.coverImage);
        TextView more = card.findViewById(R.id.option);

        TextView time = card.findViewById(R.id.time);
        View next = card.findViewById(R.id.next);
        if (next!=null && news.isLicensed()) {
            next.setVisibility(VISIBLE);
        } else if (next!=null && !news.isLicensed()) {
            next.setVisibility(GONE);
        }
        ImageView icon = card.findViewById(R.id.imageType);
        if(news.getImageType() == 1 && icon!=null) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_self_pictured));
        }
        else if(news.getImageType() == 0 && icon!=null) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_on_spot));
        }
        else if (icon!=null)
            icon.setVisibility(GONE);
        // The layout resource is chosen by position parity: even positions (0, 2, 4) get the
        // left-padding variant, and odd positions get the right-padding one.
        NewsUtils.loadNewsImage(getContext(), news.getImage2(), imageView,
                position % 2 == 0?R.layout.grid_news_card_with_image_on_top_with_left_padding:R.layout.grid_news_card_with_image_on_top_with_right_padding);
        // When time2 is null the time view keeps whatever text an earlier bind left in it.
        if (news.getTime2() != null)
            time.setText(NewsUtils.getTimeAgo(news.getTime2(), new WeakReference<>(card.getContext())));

        // Each bind replaces the listener, so the click always captures the current item and
        // position.
        more.setOnClickListener(v -> this.openNewsDetail(news, position, v));
        switch (PrefsUtil.getString2(context, "themePref", "default")) {
            case "dark":
                title.setTextColor(context.getResources().getColor(R.color.white));
                time.setTextColor(context.getResources().getColor(R.color.white));
                more.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case "light":
                title.setTextColor(Color.parseColor("#353B50"));
                time.setTextColor(Color.parseColor("#353B50"));
                more.setTextColor(Color.parseColor("#353B50"));
                break;
            case "default":
                switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        title.setTextColor(context.getResources().getColor(R.color.white));

                        time.setTextColor(context.getResources().getColor(R.color.white));
                        more.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        title.setTextColor(Color.parseColor("#353B50"));
                        time.setTextColor(Color.parseColor("#353B50"));
                        more.setTextColor(Color.parseColor("#353B50"));
                        break;

                }
        }
        card.setOnClickListener(v -> this.onCardClick(news, position, v));
    }
    /**
     * The poll background is toggled before the viewModel check, so it changes even when this call
     * throws.
     */
    public void setItems(List<NewsEntity> newsList , boolean pollVisible, Context context) throws Exception {
        this.context = context;
        this.pollVisible = pollVisible;
        if(pollVisible)
            this.backgroundWithPoll.setVisibility(VISIBLE);
        else
            this.backgroundWithPoll.setVisibility(GONE);
        // setViewModel must have been called first, because openNewsDetail passes the view model
        // on.
        if (viewModel == null) throw  new Exception("no viewModel provided");
        // The cast requires a real ArrayList, or it throws ClassCastException. The same list
        // object is kept and later mutated by onEvent.
        this.newsList = (ArrayList<NewsEntity>) newsList;
        // A null or empty list hides all six cards.
        if (newsList == null || newsList.size() == 0){

            newsCard0.setVisibility(GONE);
            newsCard1.setVisibility(GONE);
            newsCard2.setVisibility(GONE);
            newsCard3.setVisibility(GONE);
            newsCard4.setVisibility(GONE);
            newsCard5.setVisibility(GONE);
            return;
        }

        // Sizes cascade pair by pair. For example, with 3 items cards 0–1 form a pair, card 2 is
        // shown alone, and cards 3 to 5 are hidden. With 4 items, cards 0–3 form two pairs and
        // cards 4–5 are hidden.
        if (newsList.size() > 1){
            bindPair(newsCard0, newsCard1, newsList.get(0), newsList.get(1),0,1);
        } else{
            bindCard(newsCard0, newsList.get(0),0);
            newsCard1.setVisibility(GONE);
            newsCard2.setVisibility(GONE);
            newsCard3.setVisibility(GONE);
            newsCard4.setVisibility(GONE);
            newsCard5.setVisibility(GONE);
            return;
        }

        if (newsList.size() > 3){
            bindPair(newsCard2, newsCard3, newsList.get(2), newsList.get(3),2,3);
        } else if(newsList.size() == 3){
            bindCard(newsCard2, newsList.get(2),2);
            newsCard3.setVisibility(GONE);
            newsCard4.setVisibility(GONE);
            newsCard5.setVisibility(GONE);
            return;
        } else{
            newsCard2.setVisibility(GONE);
            newsCard3.setVisibility(GONE);
            newsCard4.setVisibility(GONE);
            newsCard5.setVisibility(GONE);
            return;

        }
        if (newsList.size() > 5){
            bindPair(newsCard4, newsCard5, newsList.get(4), newsList.get(5),4,5);
        } else if(newsList.size() == 5){
            bindCard(newsCard4, newsList.get(4),4);
            newsCard5.setVisibility(GONE);
        } else{
            newsCard4.setVisibility(GONE);
            newsCard5.setVisibility(GONE);

        }
    }

    @Override
    public void onEvent(int index, Context context) {
        this.context = context;
        this.newsList.remove(index);
        try {
            this.setItems(newsList, pollVisible, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setItems; kept as a second entry point.
     */
    public void setNews(List<NewsEntity> newsList, boolean pollVisible, Context context) throws Exception {
        setItems(newsList, pollVisible, context);
    }

    /**
     * Must be called before setItems or setNews.
     */
    public void setViewModel(NewsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
