package app.newsfeed.holders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdFeedSquareBinding;
import app.databinding.AdFullscreenScrollableBinding;
import app.feed.ads.AdBannerUiModel;
import app.feed.ads.NativeAdUiModel;

import com.google.android.gms.ads.AdView;
import com.normeno.rc.newsic.ads.nativetemplates.TemplateView;

import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel;

/**
 * View Holder for a {@link ArticleUiDataModel.AdsItemDataUi} RecyclerView list item.
 */
public final class AdViewHolder
  extends RecyclerView.ViewHolder
  {
  /**
   * One shared factory, because it holds no state.
   */
  public static final Factory factory = new Factory();
  private final AdFeedSquareBinding binding;
  private final TemplateView adTemplate;
  private final ViewGroup adContainer;
  private AdView bannerView;

  public AdViewHolder(AdFeedSquareBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    this.adTemplate = binding.adTemplate;
    this.adContainer = binding.root;
  }

  /**
   * The full-screen ad row. It has no divider, so only the bindNativeAd, bindBannerAd and
   * destroyAd calls apply to it, not bind.
   */
  public AdViewHolder(AdFullscreenScrollableBinding binding) {
    super(binding.getRoot());
    this.binding = null;
    this.adTemplate = binding.adTemplate;
    this.adContainer = binding.root;
  }

  /**
   * Records the row's position on the model, so the ad arriving later can refresh this row. With
   * no native ad yet, the template stays as it is.
   */
  public final void bindNativeAd(NativeAdUiModel adUiModel) {
    adUiModel.setBindingAdapterPosition(getBindingAdapterPosition());
    if (adUiModel.getNativeAd() == null)
      return;
    adTemplate.setVisibility(View.VISIBLE);
    adTemplate.setNativeAd(adUiModel.getNativeAd());
  }

  /**
   * Shows the banner's AdView in place of the template. An AdView has one parent at a time, so it
   * is taken from the row that showed it before.
   */
  public final void bindBannerAd(AdBannerUiModel adBannerUiModel) {
    destroyAd();
    AdView adView = adBannerUiModel.getAdView();
    if (adView == null)
      return;
    if (adView.getParent() != null)
      ((ViewGroup) adView.getParent()).removeView(adView);
    adContainer.addView(adView);
    bannerView = adView;
  }

  /**
   * Lets go of the ad the row shows: the banner view leaves the row and the template is hidden.
   * The ads stay with their models; the fragment that loaded them destroys them.
   */
  public final void destroyAd() {
    if (bannerView != null) {
      adContainer.removeView(bannerView);
      bannerView = null;
    }
    adTemplate.setVisibility(View.GONE);
  }

  public final void bind(
          ArticleUiDataModel.AdsItemDataUi item
  ) {
    // This runs before the early return, so it happens even when no ad has loaded yet.
    item.setBindingAdapterPosition(getBindingAdapterPosition());

    binding.divider.setVisibility(View.GONE);
    Log.d("ADDDD", "ads adId " + item.getAdId() + " nativeAd " + item.getNativeAd());
    // getAdId() is used as a string resource id. getString throws Resources.NotFoundException if
    // it is not a valid one.
    String adIdStr = itemView.getResources().getString(item.getAdId());
    Log.d("acmeAds", "adIdStr = " + adIdStr);
    // With no native ad, adTemplate is left as it is.
    if(item.getNativeAd() == null)
      return;
    binding.adTemplate.setVisibility(View.VISIBLE);
    binding.adTemplate.setNativeAd(item.getNativeAd());

  }

  public static final class Factory {
    private Factory() {

    }

    public final AdViewHolder create(ViewGroup parent) {
      // attachToRoot is false because RecyclerView attaches item views itself.
      AdFeedSquareBinding binding = AdFeedSquareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new AdViewHolder(binding);
    }


  }
}
