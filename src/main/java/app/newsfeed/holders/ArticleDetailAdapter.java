/*
 * Drives the article detail RecyclerView from a list of ArticleUiDataModel items. Each item's
 * class picks a numeric view type, the type picks a view holder, and binding casts the holder back
 * and hands it the item's data. One UiSettingsModel is filled from stored font preferences at
 * construction and by updateFont or updateFontSize. That single model is shared by every text
 * holder bind, so mutating it and notifying redraws all rows. Related news is appended after the
 * article as a header row plus one row per item. Ad rows get either a fixed banner holder or a
 * generic ad holder, depending on the stored banner type.
 */
package app.newsfeed.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.NewsEntity;

import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel;

import ads.prefs.AdsPrefs;

import app.util.AdsBannerType;
import app.util.PrefsUtil;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import normeno.news.R;

public final class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);

    /**
     * getArticles hands out this same list object, not a copy.
     */
    private List<ArticleUiDataModel> articles;
    private final ArticleActionListener listener;
    /**
     * A single instance is passed to every bind; the update methods mutate it in place rather than
     * replacing it.
     */
    private UiSettingsModel uiSettings;
    private final Context context;

    public ArticleDetailAdapter(ArticleActionListener onCLickListener, Context context) {
        Intrinsics.checkNotNullParameter(onCLickListener, "onCLickListener");
        listener = onCLickListener;
        this.context = context;
        this.articles = new ArrayList<>();
        // Mask 3 sets both bits, so the model starts at font size 0 and a null family before
        // loadSettings overwrites them.
        this.uiSettings = new UiSettingsModel(0,null,3,null);
        loadSettings();
    }


    /**
     * Reads the stored font name and size offset through PrefsUtil; an empty name or an offset
     * below -8 leaves the current value in place.
     */
    private void loadSettings(){
        // This default name differs from the one in updateFont, but FontUtils.getTypeface maps any
        // name it does not list to siyam_rupali_roboto, so both end on the same font.
        String font = PrefsUtil.getString2(context, "detail_view_font", "SiyamRupali");
        if (!Intrinsics.areEqual(font, "")) {
            this.uiSettings.setFontFamily(font);
        }

        int size = PrefsUtil.getInt2(context, "detail_view_font_size", 0);
        // -8 is the lowest offset accepted, matching the check in FontUtils.applyFontSettings; for
        // example, a stored -9 is ignored and the size stays 0.
        if (size >= -8) {
            this.uiSettings.setFontSize(size);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setArticles(List<? extends ArticleUiDataModel> uiData) {
        Intrinsics.checkNotNullParameter(uiData, "uiData");
        // Clearing and refilling the same list keeps the reference handed out by getArticles
        // pointing at current data.
        this.articles.clear();
        this.articles.addAll(uiData);
        notifyDataSetChanged();
    }

    public final void appendRelatedNews(List<? extends NewsEntity> newsList){
        Intrinsics.checkNotNullParameter(newsList, "newsList");
        int start = this.articles.size();
        // The extra one counts the header row; for example, 3 news items appended after 10 rows
        // fill positions 10 to 13 and notify range (10, 4).
        int count = newsList.size()+1;
        // An empty list adds nothing, not even the header, and sends no notification.
        if(!newsList.isEmpty()) {
            // This singleton header is later matched by equality in getItemViewType.
            this.articles.add(ArticleUiDataModel.RelatedNewsHeaderDataUi.INSTANCE);
            Iterator<? extends NewsEntity> it =  newsList.iterator();
            Collection<Boolean> collection = new ArrayList<Boolean>(CollectionsKt.collectionSizeOrDefault(newsList, 10));
            while (it.hasNext()) {
                collection.add(Boolean.valueOf(this.articles.add(new ArticleUiDataModel.RelatedNewsItemDataUi((NewsEntity)it.next()))));
            }
            notifyItemRangeInserted(start, count);
        }
    }

    public final List<ArticleUiDataModel> getArticles(){
        return articles;
    }

    /**
     * Redraws all rows only when a non-empty name was stored; an empty name changes nothing.
     */
    public final void updateFont() {
        String font = PrefsUtil.getString2(context, "detail_view_font", "siyam_rupali_roboto");
        if (!Intrinsics.areEqual(font, "")) {
            this.uiSettings.setFontFamily(font);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the stored size offset and redraws every row; offsets below -8 change nothing.
     */
    public final void updateFontSize() {
        int size = PrefsUtil.getInt2(context, "detail_view_font_size", 0);
        if (size >= -8) {
            this.uiSettings.setFontSize(size);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.articles.size();
    }

    @Override
    public int getItemViewType(int index) {
        ArticleUiDataModel it = this.articles.get(index);
        // Type codes: TittleAndDateUi 0, PhotoDataUi 1, TextDataUi 2, QuoteDataUi 3, HeadingDataUi
        // 5, FaceBookPostDataUi 6, InstagramDataUi 7, TwitterDataUi 8, YoutubeDataUi 9,
        // AuthorDataUi 10, related header 11, RelatedNewsItemDataUi 12. Anything else, such as an
        // ads item, becomes 4. The header is matched by equality with its singleton rather than by
        // class.
        return it instanceof ArticleUiDataModel.TittleAndDateUi ? 0 : it instanceof ArticleUiDataModel.FaceBookPostDataUi ? 6 : it instanceof ArticleUiDataModel.HeadingDataUi ? 5 : it instanceof ArticleUiDataModel.InstagramDataUi ? 7 : it instanceof ArticleUiDataModel.PhotoDataUi ? 1 : it instanceof ArticleUiDataModel.QuoteDataUi ? 3 : it instanceof ArticleUiDataModel.TextDataUi ? 2 : it instanceof ArticleUiDataModel.TwitterDataUi ? 8 : it instanceof ArticleUiDataModel.YoutubeDataUi ? 9 : it instanceof ArticleUiDataModel.AuthorDataUi ? 10 : it instanceof ArticleUiDataModel.RelatedNewsItemDataUi ? 12 : Intrinsics.areEqual(it, ArticleUiDataModel.RelatedNewsHeaderDataUi.INSTANCE) ? 11 : 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each branch casts the holder to the class onCreateViewHolder built for that item's type,
        // so this method, getItemViewType and onCreateViewHolder must stay in step or the cast
        // throws.
        ArticleUiDataModel articleUiDataModel = this.articles.get(index);
        if (articleUiDataModel instanceof ArticleUiDataModel.TittleAndDateUi) {
            ((TitleDateViewHolder) holder).bind((ArticleUiDataModel.TittleAndDateUi) articleUiDataModel, uiSettings);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.HeadingDataUi) {
            ((HeadingViewHolder) holder).bind(((ArticleUiDataModel.HeadingDataUi) articleUiDataModel).getArticleItem(), uiSettings);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.QuoteDataUi) {
            ((QuoteViewHolder) holder).bind(((ArticleUiDataModel.QuoteDataUi) articleUiDataModel).getArticleItem(), uiSettings);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.TextDataUi) {
            ((TextViewHolder) holder).bind(((ArticleUiDataModel.TextDataUi) articleUiDataModel).getArticleItem(), uiSettings);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.PhotoDataUi) {
            ((ImageViewHolder) holder).bind(((ArticleUiDataModel.PhotoDataUi) articleUiDataModel).getArticleItem(), uiSettings, listener);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.AuthorDataUi) {
            SourceViewHolder sourceHolder = (SourceViewHolder) holder;
            ArticleUiDataModel.AuthorDataUi authorDataUi = (ArticleUiDataModel.AuthorDataUi) articleUiDataModel;
            sourceHolder.bind(authorDataUi.getSource(), authorDataUi.getTopics(), listener, index);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.RelatedNewsItemDataUi) {
            ((NewsItemViewHolder) holder).bind(((ArticleUiDataModel.RelatedNewsItemDataUi) articleUiDataModel).getNews(), listener);
        } else if (articleUiDataModel instanceof ArticleUiDataModel.AdsItemDataUi){
            // Type 4 may have produced either ad holder, depending on the banner type when the
            // holder was created, so the holder's actual class decides how to bind.
            if (holder instanceof BannerAdViewHolder) {
                ((BannerAdViewHolder) holder).bindAd();
            } else {
                ((AdViewHolder) holder).bind((ArticleUiDataModel.AdsItemDataUi) articleUiDataModel);
            }
        } else if (articleUiDataModel instanceof ArticleUiDataModel.FaceBookPostDataUi){

        } else if (articleUiDataModel instanceof ArticleUiDataModel.InstagramDataUi){

        } else if (articleUiDataModel instanceof ArticleUiDataModel.TwitterDataUi){

        } else if (articleUiDataModel instanceof ArticleUiDataModel.YoutubeDataUi){

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Types 0 to 3, 5, 10, 11 and 12 have their own holder; default sits mid-switch but still
        // catches only the types no case lists, 4 among them.
        switch (viewType) {
            case 0:
                holder = TitleDateViewHolder.FACTORY.create(parent);
                break;
            case 1:
                holder = ImageViewHolder.factory.create(parent);
                break;
            case 2:
                holder = TextViewHolder.factory.create(parent);
                break;
            case 3:
                holder = QuoteViewHolder.factory.create(parent);
                break;
            default:
                // Read when a holder is created, so a change in the stored banner type affects
                // only holders created afterwards.
                AdsBannerType bannerType = AdsPrefs.getBannerType();
                // A null banner type counts as false and selects the generic ad holder.
                boolean adModuleNeedsToBeExcluded = bannerType != null
                        && bannerType.isArticleDetailsBanner();
                if (adModuleNeedsToBeExcluded) {
                    holder = BannerAdViewHolder.Companion.create(parent, R.layout.ads_banner_large_article_details);
                } else {
                    holder = AdViewHolder.factory.create(parent);
                }
                break;
            case 5:
                holder = HeadingViewHolder.factory.create(parent);
                break;
            case 10:
                holder = SourceViewHolder.factory.create(parent);
                break;
            case 11:
                holder = DividerViewHolder.factory.create(parent);
                break;
            case 12:
                holder = NewsItemViewHolder.FACTORY.create(parent);
                break;
        }
        return holder;
    }
}
