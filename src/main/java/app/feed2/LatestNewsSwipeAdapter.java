/*
 * Shows a swipeable deck of news cards: each bound card gets its title, age, image and a preview
 * of the following title, then an article-detail request fills in the summary, source line, poll
 * panel and share row. The deck lives in items with the front card at index 0; advance() moves
 * that card into readItems, and binding the last remaining card moves every read card back behind
 * it. Network callbacks write adapter-wide fields (poll, articleInfo, bodyText, sourceUrl,
 * sourceNames, firstPage), and click listeners read those fields later, so they hold whichever
 * response arrived last rather than values for one card. Taps on a card toggle its toolbar, next
 * button and poll panel with translate animations.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.PollDetails;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.model.ArticleComponent;
import com.normeno.rc.newsic.data.model.ArticleDataModel;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import app.feed.CommentModal;
import app.feed.ExternalWebSheet;
import app.data.local.ArticleEntity;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;
import navigation.NavigationListener;
import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.SessionCallback;
import app.util.SessionManager;
import app.util.ShareHelper;
import app.article.NewsViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

public class LatestNewsSwipeAdapter extends RecyclerView.Adapter<LatestNewsSwipeAdapter.NewsViewHolder> {
    /**
     * When true, binding a card while items has exactly two more entries than readItems asks
     * pagingListener for more via onSessionExpired().
     */
    boolean autoLoad = true;
    FragmentActivity activity;
    /**
     * Set by advance() once firstPage is false, from whether the new head of sourceNames is a
     * non-empty URL; onNextClick reads it in place of sourceUrl after the first page.
     */
    private boolean hasPendingSource = false;
    /**
     * Gates voting through notifyItemCallback and is passed through to the article-options helper.
     */
    NewsViewModel voteManager;
    NavigationListener navigator;
    APIService apiService;
    FrameLayout container;
    boolean firstLoad;
    /**
     * URL of the article from the most recent loadSummary response, or "" when it has none; used
     * by the first-page browser button and by onNextClick.
     */
    String sourceUrl;
    Function<String, Void> sourceCache;
    /**
     * Article DAO from the app database, opened once in the constructor.
     */
    private final ContentDao articleDao;
    /**
     * Queue of article URLs with one entry appended per loadArticle response, "" when the article
     * has no URL; advance() drops its head after the first page, and the later-page browser button
     * reads index 0.
     */
    List<String> sourceNames;
    /**
     * Poll from the latest loadArticle response, possibly null; the tap handlers in
     * onBindViewHolder check it before sliding the poll panel in.
     */
    PollDetails poll;

    /**
     * Entity built from the latest loadArticle response, with its body text copied into bodyText.
     */
    ArticleEntity articleInfo;
    String bodyText;

    /**
     * Starts true and is set true again when a JSON body is parsed; no line in this class sets it
     * to false, so the share row depends on articleInfo being non-null.
     */
    boolean isJsonBody = true;

    /**
     * Holds the views of one card from the layout inflated in onCreateViewHolder, so binding does
     * not repeat the findViewById lookups.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView nextTitleView;
        public final TextView timeView;
        public final TextView summaryView;
        public ImageView newsImage;
        public final CircleImageView sourceLogo;
        TextView userNameView;
        TextView followersView;
        public final TextView sourceNameView;
        View nextButton;
        View scrollView;
        View poolView;
        TextView poolTitleView;
        View progressLayout1;
        View progressLayout2;
        TextView poolResultView;
        View poolButton;
        TextView option2TextView;
        TextView option1TextView;
        View voteCountView;
        TextView option1LabelView;
        TextView option2LabelView;
        TextView optionView;
        TextView percent1View;
        TextView percent2View;
        View poolContentView;
        View openInBrowserView;
        View profileView;
        ImageView share1View;
        ImageView share2View;
        ImageView share3View;
        ImageView share4View;
        ImageView share5View;
        ImageView moreShareView;
        View shareLayout;
        TextView voteTextView;
        AppBarLayout appBarLayout;

        private Toolbar toolbar;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            nextTitleView = (TextView) itemView.findViewById(R.id.nextNewsTile);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            sourceLogo = (CircleImageView) itemView.findViewById(R.id.source_logo);
            userNameView = (TextView) itemView.findViewById(R.id.user_name);
            followersView = (TextView) itemView.findViewById(R.id.follower);
            sourceNameView = (TextView) itemView.findViewById(R.id.source_name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            summaryView = (TextView) itemView.findViewById(R.id.summary);
            nextButton = (View) itemView.findViewById(R.id.news_next);
            scrollView = (View) itemView.findViewById(R.id.nestedScrollView);
            poolView = (View) itemView.findViewById(R.id.pool);
            poolTitleView = (TextView) itemView.findViewById(R.id.poolTitle);
            progressLayout1 = (View) itemView.findViewById(R.id.layourForProgress1);
            progressLayout2 = (View) itemView.findViewById(R.id.layourForProgress2);
            poolResultView = (TextView) itemView.findViewById(R.id.poolTitleResult);
            poolButton = (View) itemView.findViewById(R.id.poolBtn);
            option2TextView = (TextView) itemView.findViewById(R.id.option2);
            option1TextView = (TextView) itemView.findViewById(R.id.option1);
            voteCountView = (View) itemView.findViewById(R.id.voteCount);
            option1LabelView = (TextView) itemView.findViewById(R.id.option_1);
            option2LabelView = (TextView) itemView.findViewById(R.id.option_2);
            optionView = (TextView) itemView.findViewById(R.id.option);
            percent1View = (TextView) itemView.findViewById(R.id.perchantageOption1);
            percent2View = (TextView) itemView.findViewById(R.id.perchantageOption2);
            poolContentView = (View) itemView.findViewById(R.id.poolContent);
            openInBrowserView = (View) itemView.findViewById(R.id.open_in_browser);
            profileView = (View) itemView.findViewById(R.id.profileOfUser);
            share1View = (ImageView) itemView.findViewById(R.id.share1);
            share2View = (ImageView) itemView.findViewById(R.id.share2);
            share3View = (ImageView) itemView.findViewById(R.id.share3);
            share4View = (ImageView) itemView.findViewById(R.id.share4);
            share5View = (ImageView) itemView.findViewById(R.id.share5);
            moreShareView = (ImageView) itemView.findViewById(R.id.moreShareOption);
            shareLayout = (View) itemView.findViewById(R.id.shareLayout);
            appBarLayout = (AppBarLayout) itemView.findViewById(R.id.toolbar);
            toolbar = (Toolbar) itemView.findViewById(R.id.backButtonPress);
            voteTextView = (TextView) itemView.findViewById(R.id.vote);

            // This is a process-wide static switch in AppCompat; it lets compat views load vector
            // drawables from resources, and calling it for every new holder has the same effect as
            // calling it once.
            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        }
    }

    /**
     * Unread cards, front card first; advance() removes index 0 and binding the last card appends
     * readItems back onto it.
     */
    List<NewsEntity> items;
    /**
     * Cards already swiped past, in the order they were read; cleared once they are moved back
     * into items.
     */
    List<NewsEntity> readItems;
    /**
     * Receives onSessionExpired() when the deck nears its end and onSessionReady() when any
     * request here fails.
     */
    SessionCallback pagingListener;
    /**
     * True until the first advance(); each loadSummary response sets it back to true, which
     * switches the browser button and onNextClick back to sourceUrl.
     */
    boolean firstPage;

    /**
     * Stores the collaborators and starts with empty readItems and sourceNames; opening the
     * database here means activity must already be usable as a Context.
     */
    public LatestNewsSwipeAdapter(
        List<NewsEntity> items,
        FragmentActivity activity,
        APIService apiService,
        NewsViewModel voteManager,
        Function<String, Void> sourceCache,
        NavigationListener navigator,
        SessionCallback pagingListener,
        boolean autoLoad,
        FrameLayout container
    ) {
        this.items = items;
        this.apiService = apiService;
        this.voteManager = voteManager;
        this.sourceCache = sourceCache;
        this.activity = activity;
        this.readItems = new ArrayList<>();
        this.navigator = navigator;
        this.pagingListener = pagingListener;
        this.autoLoad = autoLoad;
        this.firstLoad = true;
        sourceNames = new ArrayList<>();
        this.firstPage = true;

        this.articleDao = News_room_database.getDatabase(activity).getArticleDao();
        this.container = container;
    }

    /**
     * Truncating integer percent of firstNumber out of the total; both zero returns "0%" without
     * dividing by zero. Example: 1 and 2 gives 100 / 3 = 33, so "33%", and the reverse call gives
     * "66%", so the two labels can sum to 99.
     */
    private String percentText(int firstNumber, int secondNumber) {
        if (firstNumber == 0 && secondNumber == 0) return "0%";
        int percent = firstNumber * 100 / (firstNumber + secondNumber);
        return String.valueOf(percent) + "%";
    }

    /**
     * Same share as percentText but scaled to 0–10000, the range Drawable.setLevel uses, so the
     * bar's clip level tracks the percentage. Example: 1 and 3 gives 1 * 10000 / 4 = 2500.
     * firstNumber must stay at or below 214748 for the product to fit in an int.
     */
    private int percentLevel(int firstNumber, int secondNumber) {
        if (firstNumber == 0 && secondNumber == 0) return 0;
        int percent = firstNumber * 100 * 100 / (firstNumber + secondNumber);
        return percent;
    }

    /**
     * Fills the card from the fetched article body. A body that does not start with "{" is shown
     * as HTML with the source profile header; one that does is parsed as ArticleDataModel and
     * shows a text component with a byline. The share row and poll panel are then set up from
     * articleInfo and pollDetails in the same way for both formats.
     */
    private void bindSummary(
        NewsEntity news,
        PollDetails pollDetails,
        NewsViewHolder holder,
        String detail,
        int position,
        String sourceInfo,
        ArticleEntity articleInfo
    ) {
        String textString = "";
        String textTokenTemp = "";
        if (detail != null) {
            // Plain HTML body: the summary takes the HTML and the header switches from the
            // source-name line to the profile block.
            if (!detail.startsWith("{")) {
                holder.summaryView.setText(fromHtmlSafe(detail));
                // position picks the feed item whose source name is stored, though the view is
                // hidden on the next line; loadSummary always passes 0, so this reads the front
                // card.
                holder.sourceNameView.setText((items.get(position).getSourceName()));
                holder.sourceNameView.setVisibility(View.GONE);
                holder.profileView.setVisibility(View.VISIBLE);
                holder.openInBrowserView.setVisibility(View.GONE);
                holder.voteTextView.setVisibility(View.GONE);
                // Without source JSON the profile block is hidden again and the summary stays as
                // set above.
                if (sourceInfo != null && !sourceInfo.equals("")) {
                    Source source = (new Gson()).fromJson(sourceInfo, Source.class);
                    if (source != null) {
                        String profileImageUrl = null;
                        // The logo URL gets "_dk.png" when the image path contains "dk", otherwise
                        // "_lg.png" when it contains "lg" or when img_ver equals "lg"; any other
                        // case passes null to the loader along with the source name.
                        if (source.getImage() != null && !source.getImage().equals("")) {
                            if (source.getImage().contains("dk")) {
                                profileImageUrl = source.getImage() + "_dk.png";
                            } else if (source.getImage().contains("lg")) {
                                profileImageUrl = source.getImage() + "_lg.png";
                            } else if (source.getImg_ver() != null && !source.getImg_ver().equals("")) {
                                if ("lg".equals(source.getImg_ver())) {
                                    profileImageUrl = source.getImage() + "_lg.png";
                                }
                            }
                        }
                        NewsUtils.loadCircleImageOrInitial(activity, profileImageUrl, source.getName(), holder.sourceLogo, 50, 50);

                        holder.userNameView.setText(source.getName());
                        if (source.getFollowers() != 0) {
                            // Non-zero counts go through NewsUtils.formatCount with the label
                            // appended directly; zero is written out as "0" followed by a space
                            // and the label.
                            holder.followersView.setText(NewsUtils.formatCount(source.getFollowers(), 3, new WeakReference<>(holder.itemView.getContext())).toString() + activity.getResources().getString(R.string.article_fragment_followers));

                        } else {
                            holder.followersView.setText("0" + " " +
                                activity.getResources().getString(R.string.article_fragment_followers));
                        }
                    }
                } else {
                    holder.profileView.setVisibility(View.GONE);
                }
            } else {
                // JSON body: parse failures, a list with fewer than two components, or any null on
                // the path below all land in the catch at the end, which restores the feed
                // summary.
                isJsonBody = true;

                try {
                    Gson gson = new Gson();
                    ArticleDataModel articleData = (ArticleDataModel) gson.fromJson(detail, ArticleDataModel.class);

                    if (articleData != null) {
                        List<ArticleComponent> articleBodies = articleData.getArticleComponents();
                        // Component 1 is the main body; its first child supplies the text shown,
                        // and it must have at least one child before the header is changed.
                        ArticleComponent articleBody = articleBodies.get(1);

                        if (articleBody != null) {
                            List<ArticleComponent> articleComponents = articleBody.getComponents();
                            if (articleComponents != null && !articleComponents.isEmpty()) {
                                holder.profileView.setVisibility(View.GONE);
                                holder.voteTextView.setVisibility(View.GONE);

                                // The first child of component 0 is the fallback text when the
                                // main text is null or empty.
                                List<ArticleComponent> articleTextComponents = articleBodies.get(0).getComponents();
                                if (articleTextComponents != null && !articleTextComponents.isEmpty()) {
                                    textTokenTemp = articleTextComponents.get(0).getText();
                                }

                                ArticleComponent textComponentBody = articleComponents.get(0);
                                textString = textComponentBody.getText();

                                if (textString == null || textString.isEmpty()) {
                                    textString = textTokenTemp;
                                }

                                Log.d("debug", "text.settext 6 htmlTextFinal = " + textString);
                                holder.summaryView.setText(fromHtmlSafe(textString));
                                holder.sourceNameView.setVisibility(View.VISIBLE);

                                // The byline uses the English names when the app language is "en"
                                // and the other-language names otherwise; a source with a name
                                // gives "source, staff", and a missing or nameless source gives
                                // the staff-only format.
                                if (sourceInfo != null && !sourceInfo.equals("")) {
                                    Source source = gson.fromJson(sourceInfo, Source.class);
                                    if (source != null && source.getName() != null && !source.getName().equals("")) {

                                        // A null staff skips the byline in this branch, but in the
                                        // two staff-only branches below a null staff throws and
                                        // the catch restores the feed summary.
                                        if (articleInfo.getStaff() != null) {
                                            String lang = NewsUtils.getLanguage(activity);
                                            if (lang.equals("en")) {
                                                holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name, source.getName(), articleInfo.getStaff().getName()));
                                            } else {
                                                holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name, source.getBanglaName(), articleInfo.getStaff().getName_bn()));
                                            }
                                        }

                                    } else {
                                        String lang = NewsUtils.getLanguage(activity);
                                        if (lang.equals("en")) {
                                            holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name_for_null, articleInfo.getStaff().getName()));
                                        } else
                                            holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name_for_null, articleInfo.getStaff().getName_bn()));
                                    }
                                } else {
                                    String lang = NewsUtils.getLanguage(activity);
                                    if (lang.equals("en")) {
                                        holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name_for_null, articleInfo.getStaff().getName()));
                                    } else
                                        holder.sourceNameView.setText(activity.getResources().getString(R.string.source_name_for_null, articleInfo.getStaff().getName_bn()));
                                }
                            }
                        }
                    }
                } catch (Exception jpe) {
                    holder.summaryView.setText(fromHtmlSafe(news.getSummary()));
                    jpe.printStackTrace();
                    Log.d("TTT", "Error : " + jpe.getMessage());
                }
            }
        }

        // setupShareButtons throws when fewer than five share targets remain after its filtering,
        // and the row is then hidden rather than left with empty slots.
        if (articleInfo != null && isJsonBody) {
            try {
                holder.shareLayout.setVisibility(View.VISIBLE);
                setupShareButtons(activity, holder, articleInfo);
            } catch (Exception e) {
                holder.shareLayout.setVisibility(View.GONE);
            }
        } else holder.shareLayout.setVisibility(View.GONE);

        // A non-zero getMe() shows only the results, bars and percentages; zero shows the two
        // option buttons as well as the results, and tapping an option votes. The results bars are
        // computed with the options swapped, so their two levels add up to about 10000.
        if (pollDetails != null) {
            if (pollDetails.getMe() != 0) {
                holder.poolView.setVisibility(View.GONE);
                holder.voteCountView.setVisibility(View.VISIBLE);
                holder.poolButton.setVisibility(View.GONE);
                holder.poolTitleView.setText(pollDetails.getQuestion());
                holder.poolResultView.setText(pollDetails.getQuestion());
                holder.option1LabelView.setText(pollDetails.getOption1());
                holder.option2LabelView.setText(pollDetails.getOption2());
                holder.progressLayout1
                    .getBackground()
                    .setLevel(percentLevel(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2()));
                holder.progressLayout2
                    .getBackground()
                    .setLevel(percentLevel(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1()));
                holder.percent1View.setText(percentText(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2()));
                holder.percent2View.setText(percentText(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1()));
            } else {
                holder.poolView.setVisibility(View.VISIBLE);
                holder.voteCountView.setVisibility(View.GONE);
                holder.poolButton.setVisibility(View.VISIBLE);
                holder.option1TextView.setText(pollDetails.getOption1());
                holder.option2TextView.setText(pollDetails.getOption2());
                holder.poolResultView.setText(pollDetails.getQuestion());
                holder.poolTitleView.setText(pollDetails.getQuestion());
                holder.option1LabelView.setText(pollDetails.getOption1());
                holder.option2LabelView.setText(pollDetails.getOption2());
                holder.percent1View.setText(percentText(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2()));
                holder.percent2View.setText(percentText(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1()));
                holder.progressLayout1
                    .getBackground()
                    .setLevel(percentLevel(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2()));
                holder.progressLayout2
                    .getBackground()
                    .setLevel(percentLevel(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1()));
                // Tapping an option casts a vote for that option number through vote(), which
                // updates this holder's views.
                holder.option1TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(pollDetails, 1, holder);
                    }
                });

                holder.option2TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(pollDetails, 2, holder);
                    }
                });
            }
        } else {
            // loadSummary has already made the panel VISIBLE through slide_in, so a card without a
            // poll must hide it again here.
            holder.poolContentView.setVisibility(View.GONE);
        }

        Log.d("TTT", "news summary pollDetails: " + pollDetails);
        Log.d("TTT", "news summary nDetail: " + detail);
        if (articleInfo != null) {
            Log.d("TTT", "news getSummary <> : " + articleInfo.getSummary());
            Log.d("TTT", "news body <> : " + articleInfo.getBody());
        }
    }

    /**
     * Opens the comment screen for the front card (items[0]) by adding CommentModal to
     * R.id.frameLayout with a back-stack entry, so Back removes it. The cast requires the host
     * activity to be an AppCompatActivity. It returns a null Void so it can serve as the callback
     * passed in onNextClick.
     */
    private Void openArticleFragment(String sourceUrl) {
        AppCompatActivity mainActivity = (AppCompatActivity) activity;
        Bundle bundle = new Bundle();
        bundle.putString("aid", items.get(0).getAid());

        Fragment articleFragment = new CommentModal();
        articleFragment.setArguments(bundle);

        mainActivity
            .getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.frameLayout, articleFragment)
            .addToBackStack(null)
            .commit();

        return null;
    }

    private void onNextClick(View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(
            activity,
            "LATEST_NEWS",
            "LATEST_NEWS",
            "LATEST_NEWS_OPTION"
        );
        // On the first page the source check uses sourceUrl from loadSummary; afterwards it uses
        // hasPendingSource, which advance() derives from sourceNames.
        boolean hasSource = firstPage ? (sourceUrl != null && !sourceUrl.equals("")) : hasPendingSource;
        // The options sheet is shown for the front card, and its callback opens the comment
        // screen.
        NewsUtils.fetchAndShowArticleOptions(hasSource, activity, items.get(0),
            News_room_database.getDatabase(activity).getArticleDao(), voteManager, false,
            sourceUrl -> openArticleFragment(sourceUrl));
    }

    /**
     * The toolbar's back navigation closes the whole host activity rather than a single card.
     */
    private void onBackClick(View view) {
        activity.finish();
    }

    /**
     * The next button hands this card to the navigator through onSwiped, passing the value 4.
     */
    private void onNextItemClick(NewsViewHolder holder, View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(
            activity,
            "LATEST_NEWS",
            "LATEST_NEWS",
            "LATEST_NEWS_NEXT"
        );
        navigator.onSwiped(holder, 4);
    }

    /**
     * Shows the URL in an ExternalWebSheet dialog with a translucent status bar. Any failure,
     * including a null window, is printed and recorded in Crashlytics instead of crashing the
     * card.
     */
    private void openExternalLink(String url) {
        NewsUtils.logFirebaseAndMixpanelEvent(
            activity,
            "LATEST_NEWS",
            "LATEST_NEWS",
            "LATEST_NEWS_DETAILS"
        );
        try {
            ExternalWebSheet sheet = new ExternalWebSheet(activity);
            Window w = sheet.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            sheet.setUrl(url);
            sheet.setContentView(R.layout.fragment_external);
            sheet.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Records a vote once voteManager grants it. The views switch straight to results that count
     * the new vote as +1 on the chosen option, and only then is the vote posted, so the screen
     * does not wait for the server. Example: results 3 and 1 with option 2 chosen shows
     * percentText(3, 2) = "60%" and percentText(2, 3) = "40%". pollDetails itself is not changed.
     */
    private void vote(PollDetails pollDetails, int option, NewsViewHolder holder) {
        NewsUtils.logFirebaseAndMixpanelEvent(
            activity,
            "LATEST_NEWS",
            "LATEST_NEWS",
            "LATEST_NEWS_VOTED"
        );
        voteManager.notifyItemCallback(new AuthCallback() {
            @Override
            public void onGranted() {

                if (option == 1) {
                    holder.option1LabelView.setText(pollDetails.getOption1());
                    holder.option2LabelView.setText(pollDetails.getOption2());
                    holder.percent1View.setText(percentText(pollDetails.getResults().getOption_1() + 1, pollDetails.getResults().getOption_2()));
                    holder.percent2View.setText(percentText(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1() + 1));
                    holder.poolButton.setVisibility(View.GONE);
                    holder.poolView.setVisibility(View.GONE);
                    holder.voteCountView.setVisibility(View.VISIBLE);
                    holder.progressLayout1.getBackground().setLevel(percentLevel(pollDetails.getResults().getOption_1() + 1, pollDetails.getResults().getOption_2()));
                    holder.progressLayout2.getBackground().setLevel(percentLevel(pollDetails.getResults().getOption_2(), pollDetails.getResults().getOption_1() + 1));

                } else {
                    holder.option1LabelView.setText(pollDetails.getOption1());
                    holder.option2LabelView.setText(pollDetails.getOption2());
                    holder.percent1View.setText(percentText(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2() + 1));
                    holder.percent2View.setText(percentText(pollDetails.getResults().getOption_2() + 1, pollDetails.getResults().getOption_1()));
                    holder.poolButton.setVisibility(View.GONE);
                    holder.poolView.setVisibility(View.GONE);
                    holder.voteCountView.setVisibility(View.VISIBLE);
                    holder.progressLayout1.getBackground().setLevel(percentLevel(pollDetails.getResults().getOption_1(), pollDetails.getResults().getOption_2() + 1));
                    holder.progressLayout2.getBackground().setLevel(percentLevel(pollDetails.getResults().getOption_2() + 1, pollDetails.getResults().getOption_1()));

                }

                // Posts the poll id, the current auth token and the option number; the response
                // body is not read, and a failed request notifies pagingListener through
                // onSessionReady().
                apiService.postPoll(pollDetails.getPoolId(),
                    SessionManager.getInstance(activity)
                        .getAuthToken(activity), option)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                               Response<ResponseBody> response) {
                            response.isSuccessful();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            pagingListener.onSessionReady();

                        }
                    });
            }

            // A denied grant leaves the poll exactly as it was, with both options still tappable.
            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Logs the share event and sends the article to one app named by packageName; ShareHelper
     * takes the title before the source name, which is the reverse of this method's parameter
     * order.
     */
    private void shareTo(String packageName, Context context, String aid, String sourceName,
                         String title, String shareUrl, long recordId
    ) {


        NewsUtils.logFirebaseAndMixpanelEvent(
            activity,
            "LATEST_NEWS",
            "LATEST_NEWS",
            "LATEST_NEWS_SHARE"
        );

        ShareHelper.shareArticle(context, packageName, aid, title, sourceName, false, shareUrl, recordId);
    }

    /**
     * Returns null for null or empty input, and TextView.setText(null) shows empty text. On API 24
     * and later it parses in compact mode; older versions use the one-argument form that those
     * versions provide.
     */
    public static Spanned fromHtmlSafe(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;
    }

    /**
     * Loads article detail for one card and records adapter-wide state from it: poll, articleInfo,
     * bodyText and one new sourceNames entry. The feed summary is shown first as a placeholder. A
     * non-empty session token selects the authenticated endpoint, otherwise the token-less one is
     * used. Because sourceNames gets one entry per response, its order follows the order in which
     * responses arrive.
     */
    public void loadArticle(NewsEntity news, NewsViewHolder holder, int position) {

        String sessionToken = SessionManager.getInstance(activity).getAuthToken(activity);
        holder.summaryView.setText(fromHtmlSafe(news.getSummary()));
        Call<ArticleDetail> call;
        if (sessionToken != null && !sessionToken.isEmpty()) {
            call = apiService.getArticleJS(
                sessionToken,
                news.getAid(),
                0
            );
        } else {
            call = apiService.getArticleJSWithoutToken(news.getAid(), 0);
        }
        if (call != null) {
            call.enqueue(new Callback<ArticleDetail>() {
                @Override
                public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                    try {
                        // A null body keeps the placeholder summary and only logs a breadcrumb to
                        // Crashlytics.
                        if (response.body() == null) {
                            FirebaseCrashlytics.getInstance().log("LatestNewsSwipeAdapter response null");
                            return;
                        }

                        // poll ends up holding the response's poll, which may be null; the tap
                        // handlers check for that.
                        poll = new PollDetails();
                        if (response.body() != null) {
                            poll = response.body().getPoll();
                        }
                        articleInfo = new ArticleEntity(response.body());
                        bodyText = articleInfo.getBody();
                        // The URL or "" is queued either way so sourceNames stays one entry per
                        // response; both branches hide the browser and vote views.
                        if (articleInfo != null && (articleInfo.getUrl() != null)
                            && !articleInfo.getUrl().equals("")) {
                            sourceNames.add(articleInfo.getUrl());
                            holder.openInBrowserView.setVisibility(View.GONE);
                            holder.voteTextView.setVisibility(View.GONE);
                        } else {
                            sourceNames.add("");
                            holder.openInBrowserView.setVisibility(View.GONE);
                            holder.voteTextView.setVisibility(View.GONE);
                        }
                        bindSummary(news, response.body().getPoll(), holder, bodyText, position, articleInfo.getSourceInfo(), articleInfo);
                    } catch (IllegalStateException | JsonSyntaxException jpe) {
                        holder.summaryView.setText(fromHtmlSafe(news.getSummary()));
                        bodyText = articleInfo.getBody();
                    }
                }

                @Override
                public void onFailure(Call<ArticleDetail> call, Throwable t) {
                    pagingListener.onSessionReady();
                }
            });
        }
    }

    /**
     * Fetches the same article detail as loadArticle for whichever card is being bound, but stores
     * the URL in sourceUrl instead of queueing it, and resets firstPage to true. The poll panel
     * slides in before the body is checked, and bindSummary hides it again when there is no poll.
     * It passes position 0, so a plain HTML body reads the front card's source name.
     */
    public void loadSummary(NewsEntity news, NewsViewHolder holder) {
        String sessionToken = SessionManager.getInstance(activity).getAuthToken(activity);
        holder.summaryView.setText(fromHtmlSafe(news.getSummary()));
        Call<ArticleDetail> call;
        if (sessionToken != null && !sessionToken.isEmpty()) {
            call = apiService.getArticleJS(
                sessionToken,
                news.getAid(),
                0
            );
        } else {
            call = apiService.getArticleJSWithoutToken(news.getAid(), 0);
        }

        if (call != null) {
            call.enqueue(new Callback<ArticleDetail>() {
                @Override
                public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                    try {
                        firstLoad = false;
                        slide_in(holder.poolContentView);
                        firstPage = true;
                        // Returning here also skips the two log lines after the try block, which
                        // would otherwise dereference the null body.
                        if (response.body() == null) {
                            return;
                        }


                        // Every new ArticleEntity(response.body()) builds a separate entity from
                        // the same body; each one is used only for the single value read from it.
                        if (new ArticleEntity(response.body()) != null && (new ArticleEntity(response.body()).getUrl() != null)
                            && !(new ArticleEntity(response.body()).getUrl().equals(""))) {
                            sourceUrl = new ArticleEntity(response.body()).getUrl();
                            holder.openInBrowserView.setVisibility(View.GONE);
                        } else {
                            sourceUrl = "";
                            holder.voteTextView.setVisibility(View.GONE);
                        }

                        bindSummary(news, response.body().getPoll(), holder, new ArticleEntity(response.body()).getBody(),
                            0, new ArticleEntity(response.body()).getSourceInfo(),
                            new ArticleEntity(response.body()));
                    } catch (IllegalStateException | JsonSyntaxException jpe) {
                        holder.summaryView.setText(fromHtmlSafe(news.getSummary()));
                    }

                    Log.d("TTT", "news body response json :: " + response.body().getBodyJson());
                    Log.d("TTT", "news body response :: " + response.body().toString());
                }

                @Override
                public void onFailure(Call<ArticleDetail> call, Throwable t) {
                    pagingListener.onSessionReady();
                }
            });
        }
    }

    /**
     * Picks five apps for the quick-share slots from the activities that accept text/plain
     * ACTION_SEND. Entries whose label's first word matches one of seven fixed app names go first,
     * in the order they were found, and the rest of the list fills the remaining slots. With fewer
     * than five entries overall, a get() throws, and bindSummary then hides the share row.
     */
    public void setupShareButtons(Context context, NewsViewHolder holder, final ArticleEntity articleInfo) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(i, 0);
        // resolveList refers to the same list object as resInfo, so removals through either one
        // shrink the list that the outer loop walks.
        final List<ResolveInfo> resolveList = resInfo;
        List<Integer> deletedIndexList = new ArrayList<Integer>();
        List<ResolveInfo> intentList = new ArrayList<ResolveInfo>();
        for (int j = 0; j < resInfo.size(); j++) {
            int k = j + 1;
            final String packageName = resInfo.get(j).activityInfo.packageName;
            String name = resInfo.get(j).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            // Only the first word of the app label is compared, lowercased, so a multi-word label
            // matches on its first word alone.
            if (name.contains(" ")) {
                name = name.substring(0, name.indexOf(" "));
            }

            if (name.toLowerCase().equals("facebook") || name.toLowerCase().equals("imo") || name.toLowerCase().equals("messenger") || name.toLowerCase().equals("whatsapp") || name.toLowerCase().equals("viber") || name.toLowerCase().equals("twitter") || name.toLowerCase().equals("linkedin")) {
                deletedIndexList.add(j);
            }

            // Removes later entries with the same package as entry j, so that an app offering
            // several send targets fills only one slot.
            for (; k < resInfo.size(); k++) {
                if (resInfo.get(k).activityInfo.packageName.equals(packageName)) {
                    resolveList.remove(k);
                }
            }
        }
        // Each earlier removal shifts the remaining indexes down by one, so the j-th stored index
        // is reduced by j. Example: stored indexes [2, 5] take index 2, then index 4 for the entry
        // that was at 5.
        for (int j = 0; j < deletedIndexList.size(); j++) {
            intentList.add(resolveList.get(deletedIndexList.get(j) - j));
            resolveList.remove(deletedIndexList.get(j) - j);
        }

        // Tops intentList up to five from the front of what remains; with five or more preferred
        // entries nothing is added, and only the first five are shown.
        if (intentList.size() == 0) {
            intentList.add(resolveList.get(0));
            intentList.add(resolveList.get(1));
            intentList.add(resolveList.get(2));
            intentList.add(resolveList.get(3));
            intentList.add(resolveList.get(4));
        } else if (intentList.size() == 1) {
            intentList.add(resolveList.get(0));
            intentList.add(resolveList.get(1));
            intentList.add(resolveList.get(2));
            intentList.add(resolveList.get(3));
        } else if (intentList.size() == 2) {
            intentList.add(resolveList.get(0));
            intentList.add(resolveList.get(1));
            intentList.add(resolveList.get(2));
        } else if (intentList.size() == 3) {
            intentList.add(resolveList.get(0));
            intentList.add(resolveList.get(1));
        } else if (intentList.size() == 4) {
            intentList.add(resolveList.get(0));
        }

        // Icons and packages are read once here; the final package strings are captured by the
        // click listeners below.
        Drawable yourDrawable1 = intentList.get(0).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
        holder.share1View.setImageDrawable(yourDrawable1);
        Drawable yourDrawable2 = intentList.get(1).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
        holder.share2View.setImageDrawable(yourDrawable2);
        Drawable yourDrawable3 = intentList.get(2).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
        holder.share3View.setImageDrawable(yourDrawable3);
        Drawable yourDrawable4 = intentList.get(3).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
        holder.share4View.setImageDrawable(yourDrawable4);
        Drawable yourDrawable5 = intentList.get(4).activityInfo.applicationInfo.loadIcon(context.getPackageManager());
        holder.share5View.setImageDrawable(yourDrawable5);

        final String firstPackage = intentList.get(0).activityInfo.packageName;
        final String secondPackage = intentList.get(1).activityInfo.packageName;
        final String thirdPackage = intentList.get(2).activityInfo.packageName;
        final String forthPackage = intentList.get(3).activityInfo.packageName;
        final String fifthPackage = intentList.get(4).activityInfo.packageName;


        // Each slot reads the source JSON only when tapped and falls back to an empty source name
        // when it parses to null.
        holder.share1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                shareTo(firstPackage, context, articleInfo.getArticleId(),
                    source != null ? source.getName() : "", articleInfo.getTitle(), articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });
        holder.share2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                shareTo(secondPackage, context, articleInfo.getArticleId(),
                    source != null ? source.getName() : "", articleInfo.getTitle(), articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });

        holder.share3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                shareTo(thirdPackage, context, articleInfo.getArticleId(),
                    source != null ? source.getName() : "", articleInfo.getTitle(), articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });

        holder.share4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                shareTo(forthPackage, context, articleInfo.getArticleId(),
                    source != null ? source.getName() : "", articleInfo.getTitle(), articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });

        holder.share5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                shareTo(fifthPackage, context, articleInfo.getArticleId(),
                    source != null ? source.getName() : "", articleInfo.getTitle(), articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });


        // The overflow button opens the general share flow with no target package, after logging
        // the same share event as the slots.
        holder.moreShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(
                    activity,
                    "LATEST_NEWS",
                    "LATEST_NEWS",
                    "LATEST_NEWS_SHARE"
                );

                Source source = (new Gson()).fromJson(articleInfo.getSourceInfo(), Source.class);

                NewsUtils.shareArticle(context, articleInfo.getArticleId(), articleInfo.getTitle(), source != null ? source.getName() : "", false, articleInfo.getShareUrl(), articleInfo.getRecordId());
            }
        });
    }


    /**
     * Binds the card at position: it resets the poll panel and share row, starts the detail fetch,
     * wires the tap-to-toggle and navigation handlers, sets the title, age and image, and handles
     * the end-of-deck restart and next-title preview. Position 1 also gets a second fetch through
     * loadArticle.
     */
    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        Log.d("TTT", "news summary <><> :: " + String.valueOf(items.get(position)));
        holder.poolContentView.setVisibility(View.GONE);
        holder.shareLayout.setVisibility(View.GONE);

        loadSummary(items.get(position), holder);

        holder.optionView.setOnClickListener(
            view -> {
                onNextClick(view);
            }
        );
        // items holds only unread cards, so this fires when unread equals read plus two. Example:
        // 10 cards after four advances gives 6 unread and 4 read, 6 == 4 + 2, so more are
        // requested.
        if (((items.size()) == (readItems.size() + 2)) && autoLoad) {
            pagingListener.onSessionExpired();
        }
        // The next button and toolbar start hidden on every bind; the tap handlers below show and
        // hide them.
        holder.nextButton.setVisibility(View.GONE);
        holder.appBarLayout.setVisibility(View.GONE);

        // A tap toggles the card's chrome based on the toolbar's visibility. When the toolbar is
        // showing, the next button and toolbar slide away and the poll panel is animated in after
        // the next layout, but only if the adapter-wide poll is non-null. Otherwise the next
        // button and toolbar slide in and the poll panel gets a small nudge once the next button
        // lays out. The summary, title and image handlers below do the same.
        holder.scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.appBarLayout.getVisibility() == View.VISIBLE) {
                    slide_out_and_hide(holder.nextButton);
                    if (poll != null) {
                        slide_down_after_layout(holder.poolContentView, holder.nextButton);
                    }
                    slide_out(holder.appBarLayout);
                } else {
                    slide_in(holder.nextButton);
                    slide_in_after_layout(holder.poolContentView, holder.nextButton);
                    slide_down(holder.appBarLayout);
                }
            }
        });

        holder.toolbar.setNavigationOnClickListener(
            view -> {
                onBackClick(view);
            }
        );

        holder.summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.appBarLayout.getVisibility() == View.VISIBLE) {
                    slide_out_and_hide(holder.nextButton);
                    if (poll != null) {
                        slide_down_after_layout(holder.poolContentView, holder.nextButton);
                    }
                    slide_out(holder.appBarLayout);
                } else {
                    slide_in_after_layout(holder.poolContentView, holder.nextButton);
                    slide_in(holder.nextButton);
                    slide_down(holder.appBarLayout);
                }
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.appBarLayout.getVisibility() == View.VISIBLE) {
                    slide_out_and_hide(holder.nextButton);
                    if (poll != null) {
                        slide_down_after_layout(holder.poolContentView, holder.nextButton);
                    }
                    slide_out(holder.appBarLayout);
                } else {
                    slide_in(holder.nextButton);
                    slide_in_after_layout(holder.poolContentView, holder.nextButton);
                    slide_down(holder.appBarLayout);
                }
            }
        });

        holder.newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.appBarLayout.getVisibility() == View.VISIBLE) {
                    slide_out_and_hide(holder.nextButton);
                    if (poll != null) {
                        slide_down_after_layout(holder.poolContentView, holder.nextButton);
                    }
                    slide_out(holder.appBarLayout);
                } else {
                    slide_in(holder.nextButton);
                    slide_in_after_layout(holder.poolContentView, holder.nextButton);
                    slide_down(holder.appBarLayout);
                }
            }
        });

        holder.nextButton.setOnClickListener(
            view -> {
                onNextItemClick(holder, view);
            }
        );


        // Before the first advance() the browser button opens sourceUrl; after it, the head of
        // sourceNames. Both branches below hide the button, so only the click target differs.
        if (firstPage) {
            holder.openInBrowserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceUrl != null && !sourceUrl.equals("")) {
                        openExternalLink(sourceUrl);
                    }

                }
            });
        } else {

            if (hasPendingSource) {
                holder.openInBrowserView.setVisibility(View.GONE);
            } else {
                holder.openInBrowserView.setVisibility(View.GONE);
            }
            holder.openInBrowserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceNames.get(0) != null && !sourceNames.get(0).equals("")) {
                        openExternalLink(sourceNames.get(0));
                    }

                }
            });

        }


        // getTime2() is turned into relative text by NewsUtils.getTimeAgo, which gets only a weak
        // reference to the activity.
        holder.titleView.setText(items.get(position).getTitle());
        holder.timeView.setText(
            NewsUtils.getTimeAgo(items.get(position).getTime2(), new WeakReference<>(activity))
        );

        String loadImageUrl = items.get(position).getImage2();

        // A non-null URL gets "_ss.jpg" appended and is loaded by Picasso; a null URL leaves the
        // image view unchanged.
        if (loadImageUrl != null) {
            holder.newsImage.setVisibility(View.VISIBLE);
            Picasso
                .get()
                .load(items.get(position).getImage2() + "_ss.jpg")
                .into(holder.newsImage);
        }

        // Binding the only remaining card moves all read items back behind it, so the deck starts
        // over, and then clears readItems. RecyclerView is laying out while it binds, so the
        // insertion is reported after this pass.
        if (items.size() == 1) {
            int moved = readItems.size();
            for (int i = 0; i < readItems.size(); i++) {
                items.add(readItems.get(i));
            }
            new Handler(Looper.getMainLooper()).post(() -> notifyItemRangeInserted(1, moved));
            firstLoad = true;
            readItems.clear();
        } else {
            try {
                // With two cards left, position 1 previews readItems[0], the card that follows it
                // once the deck starts over; otherwise the preview is the next unread item. A
                // failure here only skips the preview.
                if (items.size() == 2 && position == 1 && readItems.size() > 0) {
                    holder.nextTitleView.setText(readItems.get(0).getTitle());
                } else if (items.size() > (position + 1)) {
                    holder.nextTitleView.setText(items.get(position + 1).getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Position 1 is the only one that also runs loadArticle, so poll, articleInfo and
        // sourceNames are filled only from the card behind the front one, in a second request next
        // to its loadSummary call.
        if (position == 1) {
            loadArticle(items.get(position), holder, position);
        }
    }

    /**
     * Every card uses the same layout and a single view type, and the view is inflated without
     * being attached because RecyclerView adds it itself.
     */
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType
    ) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(
                R.layout.activity_news_with_animation_for_latest_news,
                parent,
                false
            );

        return new NewsViewHolder(view);
    }

    /**
     * Counts only the unread cards; read cards are not shown until they are moved back after the
     * last card.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves the front card into readItems and rebinds everything. The first call only clears
     * firstPage, because sourceNames has not been advanced for it. Later calls drop the head of
     * sourceNames and set hasPendingSource from the new head. Example: ["u1", "", "u3"] becomes
     * ["", "u3"], so hasPendingSource is false.
     */
    public void advance() {
        NewsEntity item2 = items.get(0);
        items.remove(0);

        if (firstPage) {
            firstPage = false;
        } else {
            if (sourceNames != null && sourceNames.size() > 0 && sourceNames.get(0) != null) {
                sourceNames.remove(0);
            }
            if (sourceNames != null && sourceNames.size() > 0 && sourceNames.get(0) != null
                && !sourceNames.get(0).equals("")) {
                hasPendingSource = true;
            } else {
                hasPendingSource = false;
            }
        }

        readItems.add(item2);
        // A full refresh is needed because every position shifts down by one; it rebinds all cards
        // and starts their detail requests again.
        notifyDataSetChanged();
    }

    /**
     * Hides the view first, then plays a downward slide by its current height that holds its end
     * offset; getHeight() is read now, so a view that was never laid out gives 0 and no movement.
     */
    public void slide_out_and_hide(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(
            0,
            0,
            0,
            view.getHeight()
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Waits for the next global layout of the second view before animating, then moves the first
     * view up by 5 pixels over one second and holds it there. The listener removes itself, so each
     * call animates once.
     */
    public void slide_in_after_layout(View view, View scrollView) {
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to prevent being called multiple times
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    -5
                );
                animate.setDuration(1000);
                animate.setFillAfter(true);
                view.startAnimation(animate);
            }
        });
    }

    /**
     * Mirror of slide_out_and_hide: the view is hidden and slides up by its own height.
     */
    public void slide_out(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(
            0,
            0,
            0,
            -view.getHeight()
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Makes the view visible and slides it up into place from one height below, using the height
     * from its last layout.
     */
    public void slide_in(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
            0,
            0,
            view.getHeight(),
            0
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * After the next layout of the second view, shows the first view and slides it down into place
     * from as far above as the second view is tall. The listener is removed through the first
     * view's observer.
     */
    public void slide_down_after_layout(View view, View scrollView) {
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener to prevent being called multiple times
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                view.setVisibility(view.VISIBLE);
                TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    -scrollView.getHeight(),
                    0
                );
                animate.setDuration(500);
                animate.setFillAfter(true);
                view.startAnimation(animate);
            }
        });
    }

    /**
     * Makes the view visible and slides it down into place from one of its own heights above;
     * together with slide_out this shows and hides the toolbar.
     */
    public void slide_down(View view) {
        view.setVisibility(view.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
            0,
            0,
            -view.getHeight(),
            0
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }
}
