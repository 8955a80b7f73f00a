/*
 * Shows news items one per page, with body, source profile, share shortcuts and an optional
 * two-option poll. Position 0 is filled by loadFirstArticle and position 1 by loadArticle; both
 * fetch detail over Retrofit and pass it to bindContent, and other positions reuse the detail
 * cached by loadArticle. skipArticle moves the head item into loadedArticles and shifts
 * sourceUrls, so the open-in-browser button follows the new head; once one item remains, the
 * skipped items are queued again. The network callbacks write shared fields (poll, articleData,
 * content, externalUrl, sourceUrls, initialLoad) that later binds and click listeners read. Taps
 * on the body, title, image or scroll view toggle the top and bottom bars with slide animations.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.ArticleDetailJsonData;
import com.normeno.rc.newsic.data.ArticleJsonComponents;
import com.normeno.rc.newsic.data.PollDetails;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import app.feed.CommentModal;
import app.feed.ExternalWebSheet;

import app.data.local.ArticleEntity;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;
import app.article.NewsViewModel;

import app.model.LikeResponse;
import app.navigation.NavigationListener;

import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.SessionCallback;
import app.util.SessionManager;
import app.util.ShareHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>  {

    /**
     * Retrofit service used for both detail endpoints and for posting poll votes.
     */
    APIService apiService;

    /**
     * Backing list, kept by reference rather than copied; getItemCount returns its size,
     * skipArticle removes its head and onBindViewHolder can append to it.
     */
    List<NewsEntity> articles;
    /**
     * Items removed by skipArticle, in removal order; its size drives the load-more check, and it
     * is emptied back into articles when one item remains.
     */
    List<NewsEntity> loadedArticles;
    /**
     * Whether the head of sourceUrls holds a non-empty URL after a skip; it decides
     * open-in-browser visibility once firstPending is false.
     */
    private boolean hasNextSource = false;
    /**
     * One entry per loadArticle response with a body, in arrival order: the article URL, or ""
     * when it has none.
     */
    List<String> sourceUrls;
    /**
     * Written into voteText on every bind.
     */
    String title;
    /**
     * URL of the item loaded by loadFirstArticle, "" when that item has none; used while
     * firstPending is true.
     */
    String externalUrl;
    NavigationListener nextHandler;
    NewsViewModel voteHandler;
    app.function.Callback<String, Void> navigator;
    FragmentActivity activity;
    /**
     * Receives onSessionReady when a request fails and onSessionExpired as the load-more signal.
     */
    SessionCallback loader;
    FrameLayout container;
    /**
     * Body of the last loadArticle response, reused when a bind matches articleData.
     */
    String content;
    /**
     * Detail from the last loadArticle response; onBindViewHolder reuses it for any position whose
     * aid equals its article id.
     */
    ArticleEntity articleData;
    /**
     * Poll from the last loadArticle response; the bar-toggle listeners also check it to decide
     * whether poolContent slides back in.
     */
    PollDetails poll;
    /**
     * True until loadFirstArticle gets a body; while true, each bind of position 0 starts a new
     * fetch.
     */
    boolean initialLoad;
    boolean showLoadMore = true;
    /**
     * Set only to true in the shown code, so the share row is shown whenever bindContent gets
     * non-null data.
     */
    boolean showShareOptions = true;
    /**
     * DAO taken from the Room database for this activity.
     */
    private final ContentDao articleDao;
    /**
     * True until the first skipArticle call; while true, the open-in-browser action uses
     * externalUrl, and after that the head of sourceUrls.
     */
    boolean firstPending;


    /**
     * initialLoad and firstPending start true so the first bind of position 0 fetches the head
     * item; both working lists start empty.
     */
    public ArticleAdapter(String title, List<NewsEntity> articles, FragmentActivity activity, APIService apiService, NewsViewModel voteHandler, app.function.Callback<String, Void> navigator, NavigationListener nextHandler, SessionCallback loader, boolean showLoadMore, FrameLayout container) {
        this.articles = articles;
        this.apiService = apiService;
        this.voteHandler = voteHandler;
        this.navigator = navigator;
        this.activity = activity;
        this.loadedArticles = new ArrayList<>();
        this.nextHandler = nextHandler;
        this.loader = loader;
        this.showLoadMore = showLoadMore;
        this.initialLoad = true;
        this.sourceUrls = new ArrayList<>();
        this.firstPending = true;
        articleDao =  News_room_database.getDatabase(activity).getArticleDao();
        this.container = container;
        this.title = title;
    }

    /**
     * Integer division truncates, so votes 2 and 1 give 200 / 3 = 66, shown as "66%", and the two
     * options can add up to 99%. The zero-zero case returns "0%" before the division by zero can
     * happen.
     */
    private String formatPercentage(int successFullyVotes, int noOfDowns) {
        if (successFullyVotes == 0 && noOfDowns == 0) {
            return "0%";
        } else {
            return String.valueOf((successFullyVotes * 100/(successFullyVotes+noOfDowns)))+"%";
        }

    }

    // Drawable level, scaled to 0..10000
    private int percentLevel(int successFullyVotes, int noOfDowns) {
        if (successFullyVotes == 0 && noOfDowns == 0) {
            return 0;
        } else {
            // Votes 2 and 1 give 20000 / 3 = 6666. The product stays within int only while the
            // first count is below about 214,748.
            return successFullyVotes * 100 * 100/(successFullyVotes+noOfDowns);
        }

    }


    /**
     * Body text comes in two forms: HTML when it does not start with "{", or a JSON component
     * list. A JsonSyntaxException from either Gson parse reaches the caller's catch, which shows
     * the raw body instead.
     */
    private void bindContent( PollDetails poll, ArticleViewHolder holder, String articleBody, int position, String sourceInfoBody, ArticleEntity data ) {
        if (articleBody != null) {
           // HTML form: the summary gets the whole body, the source-name line is hidden even after
           // its text is set, and the profile row is filled from sourceInfoBody.
           if(!articleBody.startsWith("{")){
               holder.summaryText.setText(toSpanned(articleBody));
               if(articles.get(position).getSourceName() != null &&  !articles.get(position).getSourceName().isEmpty())
                   holder.sourceName.setText(articles.get(position).getSourceName());
               holder.sourceName.setVisibility(View.GONE);
               holder.profileView.setVisibility(View.VISIBLE);
               holder.openInBrowser.setVisibility(View.GONE);
               holder.voteText.setVisibility(View.VISIBLE);
               if(sourceInfoBody!=null && !sourceInfoBody.equals("")){
                   Source source = new Gson().fromJson(sourceInfoBody, Source.class);
                   if (source != null) {
                       String imageLink = null;
                       if (source.getImage() != null && !source.getImage().equals("")) {

                           // The logo URL gets a suffix from the image path: a path containing
                           // "dk" gets "_dk.png", else one containing "lg" gets "_lg.png", else
                           // "_lg.png" only when img_ver equals "lg". In every other case
                           // imageLink stays null.
                           if (source.getImage().contains("dk")) {
                               imageLink = source.getImage() + "_dk.png";
                           } else if (source.getImage().contains("lg")) {
                               imageLink = source.getImage() + "_lg.png";
                           } else if (source.getImg_ver() != null && !source.getImg_ver().equals("")) {
                               if ("lg".equals("" + source.getImg_ver())) {
                                   imageLink = source.getImage() + "_lg.png";
                               }
                           }

                       }
                       NewsUtils.loadCircleImageOrInitial(
                               activity,
                               imageLink,
                               source.getName(),
                               holder.sourceLogo,
                               50,
                               50
                       );

                       holder.userName.setText(source.getName());
                       // The formatted count and the resource string are joined with no space,
                       // while the zero case adds "0 " itself.
                       if (source.getFollowers() != 0) {
                           String followers = NewsUtils.formatCount(source.getFollowers(), 3, new WeakReference<Context>(holder.itemView.getContext())).toString();
                           holder.followers.setText(followers + activity.getResources().getString(R.string.article_fragment_followers));
                       } else {
                           holder.followers.setText("0 " + activity.getResources().getString(R.string.article_fragment_followers));
                       }
                   }
               }else{
                   // Without source info the whole profile row is hidden.
                   holder.profileView.setVisibility(View.GONE);
               }
           }else{
               // JSON form: only the component at index 1 is shown, so the list needs at least two
               // entries; otherwise the summary keeps whatever text it had.
               showShareOptions = true;
               ArticleDetailJsonData articleDetailJsonData = new Gson().fromJson(articleBody, ArticleDetailJsonData.class);
               if (articleDetailJsonData != null) {
                   List<ArticleJsonComponents> jsonComponentsList = articleDetailJsonData.getComponents();
                   if (jsonComponentsList != null && jsonComponentsList.size() > 1) {
                       ArticleJsonComponents jsonComponents = jsonComponentsList.get(1);
                       if(jsonComponents != null){
                           holder.profileView.setVisibility(View.GONE);
                           holder.voteText.setVisibility(View.VISIBLE);
                           holder.summaryText.setText(toSpanned(jsonComponents.getText()));
                           holder.sourceName.setVisibility(View.VISIBLE);
                           // English uses the source name and the staff name; any other language
                           // uses getBanglaName2 and getName_bn. A missing staff member fills the
                           // second format argument with "", and an empty source name leaves the
                           // line's text unchanged.
                           if(NewsUtils.getLanguage(activity).equals("en")){
                               if(articles.get(position).getSourceName() != null && !articles.get(position).getSourceName().isEmpty()){

                                   holder.sourceName.setText(activity.getResources().getString(R.string.source_name, articles.get(position).getSourceName(), data.getStaff() != null ? data.getStaff().getName() : ""));
                               }
                           }else{
                               if(articles.get(position).getBanglaName2() != null && !articles.get(position).getBanglaName2().isEmpty()){
                               holder.sourceName.setText(activity.getResources().getString(R.string.source_name, articles.get(position).getBanglaName2(), data.getStaff() != null ? data.getStaff().getName_bn() : ""));
                               }
                           }
                       }
                   }
               }

           }
        }
        // If bindShareOptions throws, for example when fewer than five share targets resolve and
        // its get calls run past the list, the row is hidden.
        if(data != null && showShareOptions){
            holder.shareLayout.setVisibility(View.VISIBLE);
            try {
                bindShareOptions(activity, holder, data);
            } catch (Exception e) {
                holder.shareLayout.setVisibility(View.GONE);
            }
        }else{
            holder.shareLayout.setVisibility(View.GONE);
        }


        // A non-zero getMe shows the results view without the vote buttons; zero shows the options
        // with click handlers and fills the result views as well, so vote can simply switch views.
        if (poll != null) {
            if (poll.getMe() != 0) {
                holder.poolView.setVisibility(View.GONE);
                holder.voteCountView.setVisibility(View.VISIBLE);
                holder.poolButton.setVisibility(View.GONE);
                holder.poolTitle.setText(poll.getQuestion());
                holder.poolResultTitle.setText(poll.getQuestion());
                holder.option1Label.setText(poll.getOption1());
                holder.option2Label.setText(poll.getOption2());
                // The second bar gets the arguments in reverse order, so both bars are measured
                // against the same total.
                holder.progress1.getBackground().setLevel(percentLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                holder.progress2.getBackground().setLevel(percentLevel(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
                holder.percent1.setText(formatPercentage(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                holder.percent2.setText(formatPercentage(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
            } else {
                holder.poolView.setVisibility(View.VISIBLE);
                holder.voteCountView.setVisibility(View.GONE);
                holder.poolButton.setVisibility(View.VISIBLE);
                holder.option1Text.setText(poll.getOption1());
                holder.option2Text.setText(poll.getOption2());
                holder.poolResultTitle.setText(poll.getQuestion());
                holder.poolTitle.setText(poll.getQuestion());
                holder.option1Label.setText(poll.getOption1());
                holder.option2Label.setText(poll.getOption2());
                holder.percent1.setText(formatPercentage(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                holder.percent2.setText(formatPercentage(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
                holder.progress1.getBackground().setLevel(percentLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                holder.progress2.getBackground().setLevel(percentLevel(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
                // Listeners are attached again on each bind and capture this poll and holder, so a
                // tap votes on the poll bound most recently to that holder.
                holder.option1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(poll, 1, holder);
                    }
                });

                holder.option2Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(poll, 2, holder);
                    }
                });

            }
        } else {
            // poolContent is shown again only by onBindViewHolder's cached path or by the slide
            // helpers.
            holder.poolContent.setVisibility(View.GONE);
        }

    }


    /**
     * Returns Void so it can be passed as the options callback. The bundle carries the aid of the
     * head item in articles, and the modal is added to R.id.frameLayout on the back stack, so back
     * pops it.
     */
    private Void openArticleFragment(String aid){

        FragmentActivity ctx = (AppCompatActivity) activity;
        Bundle arguments = new Bundle();
        arguments.putString("aid", articles.get(0).getAid());

        Fragment frag = new CommentModal();
        frag.setArguments(arguments);
        ctx.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayout, frag)
                .addToBackStack(null)
                .commit();
        return null;
    }

    /**
     * Before the first skip the browser option depends on externalUrl; after it, on hasNextSource.
     */
    private void onMoreClick(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_OPTIONS");

        boolean showOpenInBrowser = false;
        if(firstPending){
            boolean hasSource = externalUrl!=null && !externalUrl.equals("");
            showOpenInBrowser = hasSource;
        }else{
            showOpenInBrowser = hasNextSource;
        }

        // The options are for the head item, with openArticleFragment as the callback.
        NewsUtils.fetchAndShowArticleOptions(showOpenInBrowser, activity, articles.get(0),News_room_database.getDatabase(activity).getArticleDao(), voteHandler, false, this::openArticleFragment);

    }

    private void onBackClick(View v) {
        activity.finish();
    }


    /**
     * Logs the event, then hands the holder to nextHandler.
     */
    private void onNextClick(ArticleViewHolder holder, View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_NEXT");
        nextHandler.openNextArticle( holder, 4);

    }




    /**
     * The translucent-status flag is added before the sheet is shown. Any exception while building
     * or showing it is printed and sent to Crashlytics instead of being thrown.
     */
    private void openExternalLink(String url) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_DETAILS");
        try {
            ExternalWebSheet externalFragment = new ExternalWebSheet(activity);
            externalFragment.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            externalFragment.setUrl(url);
            externalFragment.setContentView(R.layout.fragment_external);
            externalFragment.show();

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Runs only after voteHandler calls onGranted; onDenied does nothing. The screen is updated
     * before the request by adding one to the chosen option: results 3 and 1 with a vote for
     * option 1 show 4 against 1, that is "80%" and "20%", with bar levels 8000 and 2000.
     */
    private void vote(PollDetails poll, int voteNo, ArticleViewHolder holder) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_VOTED");
        voteHandler.notifyItemCallback(new AuthCallback() {
            @Override
            public void onGranted() {
                if (voteNo == 1) {
                    holder.option1Label.setText(poll.getOption1());
                    holder.option2Label.setText(poll.getOption2());
                    holder.percent1.setText(formatPercentage(poll.getResults().getOption_1() + 1,
                            poll.getResults().getOption_2()));
                    holder.percent2.setText(formatPercentage(poll.getResults().getOption_2(),
                            poll.getResults().getOption_1() + 1));
                    holder.poolButton.setVisibility(View.GONE);
                    holder.poolView.setVisibility(View.GONE);
                    holder.voteCountView.setVisibility(View.VISIBLE);
                    holder.progress1.getBackground().setLevel(percentLevel(poll.getResults().getOption_1() + 1,
                            poll.getResults().getOption_2()));
                    holder.progress2.getBackground().setLevel(percentLevel(poll.getResults().getOption_2(),
                            poll.getResults().getOption_1() + 1));
                } else {
                    holder.option1Label.setText(poll.getOption1());
                    holder.option2Label.setText(poll.getOption2());
                    holder.percent1.setText(formatPercentage(poll.getResults().getOption_1(), poll.getResults().getOption_2() + 1));
                    holder.percent2.setText(formatPercentage(poll.getResults().getOption_2() + 1, poll.getResults().getOption_1()));
                    holder.poolButton.setVisibility(View.GONE);
                    holder.poolView.setVisibility(View.GONE);
                    holder.voteCountView.setVisibility(View.VISIBLE);
                    holder.progress1.getBackground().setLevel(percentLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2() + 1));
                    holder.progress2.getBackground().setLevel(percentLevel(poll.getResults().getOption_2() + 1, poll.getResults().getOption_1()));

                }
                // The token is read at vote time. A successful response does not change the view,
                // and a failure calls loader.onSessionReady.
                apiService.postPoll(poll.getPoolId(), SessionManager.getInstance(activity).getAuthToken(activity), voteNo).enqueue(new Callback<LikeResponse>() {
                    @Override
                    public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                        response.isSuccessful();

                    }

                    @Override
                    public void onFailure(Call<LikeResponse> call, Throwable t) {
                        loader.onSessionReady();
                    }

                });
            }
            @Override
            public void onDenied() {
            }
        });

    }

    /**
     * Logs a share event, then passes the package name as the share target.
     */
    private void shareTo(String name, Context context, String url, String second, String message, String shareUrl, long recordId) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_SHARE");
        ShareHelper.shareArticle(context,name, url, message,second, false, shareUrl, recordId);
    }


    /**
     * Empty or null input returns null, which TextView.setText shows as empty text. From API 24
     * the compact HTML mode is used, and older versions use the one-argument call.
     */
    public static Spanned toSpanned(String strHTML) {
        if(!TextUtils.isEmpty(strHTML)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(strHTML, Html.FROM_HTML_MODE_COMPACT);
            }
            return Html.fromHtml(strHTML);
        }
        return null;
    }

    /**
     * Chooses the authenticated endpoint when a token exists. On a body it replaces the shared
     * poll, articleData and content, appends to sourceUrls, and binds the holder it was given,
     * even if that holder has since been recycled.
     */
    public void loadArticle(String id, ArticleViewHolder holder, int i) {
        Call<ArticleDetail> detailCall;
        String authToken = SessionManager.getInstance(activity).getAuthToken(activity);
        if (authToken != null && !authToken.isEmpty()) {
            detailCall = apiService.getArticleJS(authToken, id, 0);
        } else {
            detailCall = apiService.getArticleJSWithoutToken(id, 0);
        }

        if (detailCall != null) {
            detailCall.enqueue(new Callback<ArticleDetail>() {
                @Override
                public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                    try {
                        if (response.body() == null) return;
                        poll = new PollDetails();
                        poll = response.body().getPoll();
                        articleData = new ArticleEntity(response.body());




                        content = articleData.getBody();

                        // Open-in-browser is shown only for a non-empty article URL; voteText is
                        // shown in both cases.
                        if(articleData != null && articleData.getUrl() != null && !articleData.getUrl().equals("")){
                            sourceUrls.add(articleData.getUrl());
                            holder.openInBrowser.setVisibility(View.VISIBLE);
                            holder.voteText.setVisibility(View.VISIBLE);
                        }else{
                            sourceUrls.add("");
                            holder.openInBrowser.setVisibility(View.GONE);
                            holder.voteText.setVisibility(View.VISIBLE);
                        }

                        bindContent(response.body().getPoll(), holder, content,  i, articleData.getSourceInfo(), articleData);
                    } catch (IllegalStateException | JsonSyntaxException illegal) {
                        holder.summaryText.setText(toSpanned(articleData.getBody()));
                        content = articleData.getBody();



                    }
                }

                @Override
                public void onFailure(Call<ArticleDetail> call, Throwable t) {
                    // Any network failure is reported through loader.onSessionReady.
                    loader.onSessionReady();
                }
            });

        }
    }

    /**
     * Same request as loadArticle, but it writes only externalUrl and initialLoad, never the
     * shared poll or detail cache. Each ArticleEntity is built anew from the same body.
     */
    public void loadFirstArticle(String id, ArticleViewHolder holder) {
        Call<ArticleDetail> detailCall;
        String authToken = SessionManager.getInstance(activity).getAuthToken(activity);
        if (authToken != null && !authToken.isEmpty()) {
            detailCall = apiService.getArticleJS(authToken, id, 0);
        } else {
            detailCall = apiService.getArticleJSWithoutToken(id, 0);
        }

        if (detailCall != null) {
            detailCall.enqueue(new Callback<ArticleDetail>() {
                @Override
                public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
                    try {
                        if (response.body() == null) return;
                        // Cleared first, so later binds of position 0 take the cached or plain
                        // path instead of fetching again.
                        initialLoad = false;
                        slideInFromBottom(holder.poolContent);
                        firstPending = true;
                        new ArticleEntity(response.body());


                        // A missing URL sets externalUrl to "" but leaves open-in-browser with its
                        // current visibility.
                        if(new ArticleEntity(response.body()).getUrl() != null && !new ArticleEntity(response.body()).getUrl().equals("")){

                            externalUrl = new ArticleEntity(response.body()).getUrl();
                            holder.openInBrowser.setVisibility(View.VISIBLE);
                        }else{
                            externalUrl = "";
                            holder.voteText.setVisibility(View.VISIBLE);
                        }

                        bindContent(response.body().getPoll(), holder, new ArticleEntity(response.body()).getBody(), 0, new ArticleEntity(response.body()).getSourceInfo(), new ArticleEntity(response.body()));
                    } catch (IllegalStateException | JsonSyntaxException illegal) {
                        // Falls back to the raw body when parsing fails.
                        holder.summaryText.setText(toSpanned(new ArticleEntity(response.body()).getBody()));
                    }
                }

                @Override
                public void onFailure(Call<ArticleDetail> call, Throwable t) {
                    loader.onSessionReady();
                }
            });

        }
    }


    /**
     * Fills five share icons from the apps that accept a plain-text ACTION_SEND. Apps whose first
     * label word matches a fixed set of seven names are placed first, and the rest come from the
     * remaining list. This needs at least five targets after the steps below, or the get calls
     * throw.
     */
    public void bindShareOptions(Context context, ArticleViewHolder holder, final ArticleEntity data) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        List<Integer> popularIndex = new ArrayList<>();
        List<ResolveInfo> selectedApp = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            String packageName = resInfo.get(i).activityInfo.packageName;
            String name = resInfo.get(i).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            // Only the first word of the label is compared, so a label "Foo Bar" compares as
            // "foo".
            if(name.contains(" ")) {
                name =name.substring(0,name.indexOf(" "));
            }
            if (name.toLowerCase().equals("facebook") || name.toLowerCase().equals("imo") || name.toLowerCase().equals("messenger") ||
                    name.toLowerCase().equals("whatsapp") || name.toLowerCase().equals("viber") || name.toLowerCase().equals("twitter") || name.toLowerCase().equals(
                    "linkedin")) {
                popularIndex.add(i);
            }
            if (resInfo.size() != i) {
                // Removes later entries that share this package, so the first activity of each
                // package is kept.
                for (int j = i + 1; j < resInfo.size(); j++) {
                    if (resInfo.get(j).activityInfo.packageName.equals(packageName)) {
                        resInfo.remove(j);
                    }
                }
            }
        }
        // popularIndex holds ascending positions, so with matches at 3 and 7 the removals take 3,
        // then 7 - 1 = 6.
        for (int i = 0; i < popularIndex.size(); i++) {
            selectedApp.add(resInfo.get(popularIndex.get(i) - i));
            // Removes by index; each earlier removal shifts the later indexes down by one
            resInfo.remove(popularIndex.get(i) - i);
        }
        // Tops selectedApp up to five from the non-matching entries; with five or more matches
        // none are added, and the first five are used.
        if (selectedApp.size() == 0) {
            selectedApp.add(resInfo.get(0));
            selectedApp.add(resInfo.get(1));
            selectedApp.add(resInfo.get(2));
            selectedApp.add(resInfo.get(3));
            selectedApp.add(resInfo.get(4));
        } else if (selectedApp.size() == 1) {
            selectedApp.add(resInfo.get(0));
            selectedApp.add(resInfo.get(1));
            selectedApp.add(resInfo.get(2));
            selectedApp.add(resInfo.get(3));
        } else if (selectedApp.size() == 2) {
            selectedApp.add(resInfo.get(0));
            selectedApp.add(resInfo.get(1));
            selectedApp.add(resInfo.get(2));
        } else if (selectedApp.size() == 3) {
            selectedApp.add(resInfo.get(0));
            selectedApp.add(resInfo.get(1));
        } else if (selectedApp.size() == 4) {
            selectedApp.add(resInfo.get(0));
        }

        // Icons come from the application, so two activities of one package would look alike.
        holder.share1.setImageDrawable(selectedApp.get(0).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        holder.share2.setImageDrawable(selectedApp.get(1).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        holder.share3.setImageDrawable(selectedApp.get(2).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        holder.share4.setImageDrawable(selectedApp.get(3).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        holder.share5.setImageDrawable(selectedApp.get(4).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        String packageName1 = selectedApp.get(0).activityInfo.packageName;
        String packageName2 = selectedApp.get(1).activityInfo.packageName;
        String packageName3 = selectedApp.get(2).activityInfo.packageName;
        String packageName4 = selectedApp.get(3).activityInfo.packageName;
        String packageName5 = selectedApp.get(4).activityInfo.packageName;
        // The source is parsed again on every tap from the captured entity, and the package name
        // is fixed when the listener is made.
        holder.share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                shareTo(packageName1, context, data.getArticleId(), source != null ? source.getName() : "", data.getTitle(), data.getShareUrl(), data.getRecordId());
            }
        });
        holder.share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                shareTo(packageName2, context, data.getArticleId(), source != null ? source.getName() : "", data.getTitle(), data.getShareUrl(), data.getRecordId());
            }
        });
        holder.share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                shareTo(packageName3, context, data.getArticleId(), source != null ? source.getName() : "", data.getTitle(), data.getShareUrl(), data.getRecordId());
            }
        });
        holder.share4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                shareTo(packageName4, context, data.getArticleId(), source != null ? source.getName() : "", data.getTitle(), data.getShareUrl(), data.getRecordId());
            }
        });
        holder.share5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                shareTo(packageName5, context, data.getArticleId(), source != null ? source.getName() : "", data.getTitle(), data.getShareUrl(), data.getRecordId());
            }
        });
        // Shares through NewsUtils.shareArticle with no package name.
        holder.moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(activity, "SEE_ALL_NEWS", "SEE_ALL_NEWS", "SEE_ALL_NEWS_SHARE");
                Source source = new Gson().fromJson(data.getSourceInfo(), Source.class);
                NewsUtils.shareArticle(context,data.getArticleId(), data.getTitle(), source != null ? source.getName() : "", false, data.getShareUrl(), data.getRecordId());
            }
        });



    }
    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {


        // Hides the poll and share row until the fetch answers, so a recycled holder does not show
        // stale ones.
        if(initialLoad && position == 0){
            holder.poolContent.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
            loadFirstArticle(articles.get(position).getAid(), holder);

        }else if(articleData != null && articles.get(position).getAid().equals(articleData.getArticleId())){
            // The poll area is reopened here because bindContent only hides it.
            if(poll != null){
                holder.poolContent.setVisibility(View.VISIBLE);
            }

            // Other positions reuse the detail cached by the last loadArticle call, when that call
            // loaded this position's article.
            bindContent(poll, holder, content, position, articleData.getSourceInfo(), articleData);
        }

        holder.voteText.setText(title);
        holder.optionText.setOnClickListener(v -> onMoreClick(v));
        // Fires on every bind that meets the rule, for example 7 items left after 5 skips, so the
        // loader can be called more than once per page.
        if (articles.size() == loadedArticles.size() + 2 && showLoadMore) {
            loader.onSessionExpired();
        }
        // Both bars start hidden on every bind; the tap listeners below toggle them.
        holder.bottomView.setVisibility(View.GONE);
        holder.appBar.setVisibility(View.GONE);
        // App bar visibility is the toggle state. Hiding slides both bars out and, with a poll,
        // slides poolContent back down after the next layout; showing slides both bars in and
        // nudges poolContent up.
        holder.nestedScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(holder.appBar.getVisibility() == View.VISIBLE){
                    slideOutDown(holder.bottomView);
                    if(poll != null){
                        slideInOnLayout(holder.poolContent, holder.bottomView);
                    }
                    slideOutUp(holder.appBar);
                }else{
                    slideInFromBottom(holder.bottomView);
                    nudgeUpOnLayout(holder.poolContent, holder.bottomView);
                    slideInFromTop(holder.appBar);
                }


            }
        });
        holder.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        // Same toggle as the scroll view, reached from the summary text.
        holder.summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.appBar.getVisibility() == View.VISIBLE){
                    if(poll != null){
                        slideInOnLayout(holder.poolContent, holder.bottomView);
                    }
                    slideOutDown(holder.bottomView);
                    slideOutUp(holder.appBar);
                }else{
                    nudgeUpOnLayout(holder.poolContent, holder.bottomView);
                    slideInFromBottom(holder.bottomView);
                    slideInFromTop(holder.appBar);
                }
            }
        });

        // Same toggle, reached from the title.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.appBar.getVisibility() == View.VISIBLE){
                    slideOutDown(holder.bottomView);
                    if(poll != null){
                        slideInOnLayout(holder.poolContent, holder.bottomView);
                    }
                    slideOutUp(holder.appBar);
                }else{
                    slideInFromBottom(holder.bottomView);
                    nudgeUpOnLayout(holder.poolContent, holder.bottomView);
                    slideInFromTop(holder.appBar);
                }
            }
        });
        // Same toggle, reached from the image.
        holder.newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.appBar.getVisibility() == View.VISIBLE){
                    slideOutDown(holder.bottomView);
                    if(poll != null){
                        slideInOnLayout(holder.poolContent, holder.bottomView);
                    }
                    slideOutUp(holder.appBar);
                }else{
                    slideInFromBottom(holder.bottomView);
                    nudgeUpOnLayout(holder.poolContent, holder.bottomView);
                    slideInFromTop(holder.appBar);
                }
            }
        });
        // Tapping the bottom bar opens the next article.
        holder.bottomView.setOnClickListener(v -> onNextClick(holder, v));

        // Before the first skip, visibility is left to loadFirstArticle and the tap uses
        // externalUrl.
        if(firstPending){
            holder.openInBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(externalUrl != null && !externalUrl.equals(""))
                    openExternalLink(externalUrl);
                }
            });
        }else{
            // After a skip, visibility follows hasNextSource and the tap uses the head of
            // sourceUrls.
            if(hasNextSource){
                holder.openInBrowser.setVisibility(View.VISIBLE);
            }else{
                holder.openInBrowser.setVisibility(View.GONE);
            }
            holder.openInBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sourceUrls.get(0) != null && !sourceUrls.get(0).equals(""))
                        openExternalLink(sourceUrls.get(0));
                }
            });
        }
        holder.titleText.setText(articles.get(position).getTitle());
        holder.timeText.setText(NewsUtils.getTimeAgo(articles.get(position).getTime2(), new WeakReference<>(activity)));
        if (articles.get(position).getImage2() != null) {
            holder.newsImage.setVisibility(View.VISIBLE);
            // The image URL is built by adding "_ss.jpg" to getImage2.
            Picasso.get().load(articles.get(position).getImage2() + "_ss.jpg").into(holder.newsImage);
        }
        // When only one item remains, the skipped articles are queued again behind it and
        // initialLoad is set again, so position 0 fetches afresh on its next bind.
        if(articles.size() == 1){
            for(int i = 0; i < loadedArticles.size(); i++){
                articles.add(loadedArticles.get(i));
            }
            initialLoad = true;
            loadedArticles.clear();
            // Posting delays the refresh until after this bind, since RecyclerView rejects a data
            // change during its layout pass.
            holder.itemView.post(this::notifyDataSetChanged);
        }else{
            try{
                // At two items, position 1 with more than one skipped item shows the title of the
                // second skipped item; otherwise the next item's title is used when one exists.
                // Errors are only printed.
                if(articles.size() == 2 && position == 1 && loadedArticles.size() > 1){
                    holder.nextTitle.setText(loadedArticles.get(1).getTitle());
                }else{
                    if(articles.size() > position + 1){
                        holder.nextTitle.setText(articles.get(position + 1).getTitle());
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }
        // Each bind of position 1 starts a new fetch that replaces the shared detail cache.
        if (position == 1) {
            loadArticle(articles.get(position).getAid(), holder, position);

        }

    }

    /**
     * Looks up every child view once per inflated row. The vector-compat switch is a global static
     * flag, set again each time a holder is made.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView nextTitle;
        public ImageView newsImage;

        public final CircleImageView sourceLogo;
        TextView userName;
        TextView followers;
        public final TextView sourceName;
        public final TextView timeText;
        public final TextView summaryText;

        View nestedScroll;

        View bottomView;
        View poolContent;
        View poolButton;
        View poolView;
        View voteCountView;
        View progress1;
        View progress2;
        TextView poolTitle;
        TextView poolResultTitle;
        TextView option1Text;
        TextView option2Text;
        TextView option1Label;
        TextView option2Label;
        TextView percent1;
        TextView percent2;

        TextView optionText;

        View openInBrowser;

        View profileView;

        ImageView share1;
        ImageView share2;
        ImageView share3;
        ImageView share4;
        ImageView share5;
        ImageView moreShare;
        View shareLayout;
        TextView voteText;


        AppBarLayout appBar;
        private Toolbar toolbar;


        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            nextTitle = itemView.findViewById(R.id.nextNewsTile);
            newsImage = itemView.findViewById(R.id.newsImage);
            sourceLogo = itemView.findViewById(R.id.source_logo);
            userName = itemView.findViewById(R.id.user_name);
            followers = itemView.findViewById(R.id.follower);
            sourceName = itemView.findViewById(R.id.source_name);
            timeText = itemView.findViewById(R.id.time);
            summaryText = itemView.findViewById(R.id.summary);
            bottomView = itemView.findViewById(R.id.bottomView);
            nestedScroll = itemView.findViewById(R.id.nestedScrollView);
            poolView = itemView.findViewById(R.id.pool);
            poolTitle = itemView.findViewById(R.id.poolTitle);
            progress1 = itemView.findViewById(R.id.layourForProgress1);
            progress2 = itemView.findViewById(R.id.layourForProgress2);
            poolResultTitle = itemView.findViewById(R.id.poolTitleResult);
            poolButton = itemView.findViewById(R.id.poolBtn);
            option2Text = itemView.findViewById(R.id.option2);
            option1Text = itemView.findViewById(R.id.option1);
            voteCountView = itemView.findViewById(R.id.voteCount);
            option1Label = itemView.findViewById(R.id.option_1);
            option2Label = itemView.findViewById(R.id.option_2);
            optionText = itemView.findViewById(R.id.option);
            percent1 = itemView.findViewById(R.id.perchantageOption1);
            percent2 = itemView.findViewById(R.id.perchantageOption2);
            poolContent = itemView.findViewById(R.id.poolContent);
            openInBrowser = itemView.findViewById(R.id.open_in_browser);
            profileView = itemView.findViewById(R.id.profileOfUser);
            share1 =  itemView.findViewById(R.id.share1);
            share2 =  itemView.findViewById(R.id.share2);
            share3 =  itemView.findViewById(R.id.share3);
            share4 =  itemView.findViewById(R.id.share4);
            share5 =  itemView.findViewById(R.id.share5);
            moreShare =  itemView.findViewById(R.id.moreShareOption);
            shareLayout = itemView.findViewById(R.id.shareLayout);
            appBar =  itemView.findViewById(R.id.toolbar);
            toolbar = itemView.findViewById(R.id.backButtonPress);
            voteText =  itemView.findViewById(R.id.vote);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        }

    }
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_news_with_animation_for_all_news, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Needs a non-empty articles list. The first call only clears firstPending, because the first
     * item's URL was kept in externalUrl, not in sourceUrls. Later calls drop the head of
     * sourceUrls and recompute hasNextSource: ["u1", ""] becomes [""], so the flag turns false.
     */
    public void skipArticle() {
        NewsEntity article = articles.get(0);
        articles.remove(0);
        if(firstPending){
            firstPending = false;
        }else{
            if(sourceUrls != null && sourceUrls.size() > 0 && sourceUrls.get(0) != null){
             sourceUrls.remove(0);
            }

            if(sourceUrls != null && sourceUrls.size() > 0 && (sourceUrls.get(0) != null) && !sourceUrls.get(0).equals("")){
                hasNextSource = true;
            }else{
                hasNextSource = false;
            }


        }
        loadedArticles.add(article);
        // A full refresh so every visible row binds again against the shifted positions.
        notifyDataSetChanged();

    }


    /**
     * Hides the view, then slides it down by its current height; a view not yet laid out has
     * height 0 and does not move.
     */
    public void slideOutDown(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);

    }

    /**
     * Waits for the anchor's next layout, removes itself so it runs once, then moves collapse up 5
     * pixels over one second and holds it there.
     */
    public void nudgeUpOnLayout(View collapse, View anchor) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -5);
                animate.setDuration(1000);
                animate.setFillAfter(true);
                collapse.startAnimation(animate);
            }
        });

    }

    /**
     * Mirror of slideOutDown: hides the view and slides it up by its own height.
     */
    public void slideOutUp(View view) {
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(0, 0,
                0, -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }


    /**
     * Shows the view, starting one height below its place.
     */
    public void slideInFromBottom(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Runs after the anchor's next layout, when the anchor's height is known, then shows the view,
     * sliding down from that height above its place.
     */
    public void slideInOnLayout(View shown, View anchor) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shown.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                shown.setVisibility(View.VISIBLE);
                TranslateAnimation animate = new TranslateAnimation(0, 0, -(anchor.getHeight()), 0);
                animate.setDuration(500);
                animate.setFillAfter(true);
                shown.startAnimation(animate);
            }
        });

    }

    /**
     * Shows the view, starting one height above its place.
     */
    public void slideInFromTop(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
