package app.newsfeed.holders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdFeedSquareBinding;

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
  public static final Factory FACTORY = new Factory();
  private final AdFeedSquareBinding binding;

  public AdViewHolder(AdFeedSquareBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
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
