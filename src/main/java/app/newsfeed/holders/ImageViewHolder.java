/*
 * Binds a photo component: a caption line and a picture loaded by URL through Picasso. The caption
 * is hidden when it is null or empty, and it is sized from its inflated text size using the user's
 * settings. The photo shows a placeholder drawable until Picasso finishes loading into it.
 */
package app.newsfeed.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PhotoItemViewBinding;

import com.normeno.rc.newsic.data.model.ArticleComponent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import normeno.news.R;

public final class ImageViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  public static final Factory factory = FACTORY;
  private float defaultTextSize;
  private final PhotoItemViewBinding binding;

  public ImageViewHolder(PhotoItemViewBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    defaultTextSize = binding.imageSource.getTextSize();
  }

  public final void bind(ArticleComponent articleItem, UiSettingsModel uiSettingsModel, final ArticleActionListener clickListener) {
    binding.imageSource.setText(articleItem.getCaption());
    // Visibility is set in both branches because a recycled holder may still carry the state left
    // by an earlier item.
    if (articleItem.getCaption() == null || articleItem.getCaption().length() == 0) {
      binding.imageSource.setVisibility(View.GONE);
    } else {
      binding.imageSource.setVisibility(View.VISIBLE);
    }
    FontUtils.applyTextSize(uiSettingsModel, defaultTextSize, binding.imageSource);
    Picasso picasso = Picasso.get();
    if (picasso != null) {
      RequestCreator requestCreator = picasso.load(articleItem.getUrl());
      if (requestCreator != null) {
        // The placeholder fills the view at once, so a recycled row does not keep showing the
        // previous item's photo while the new one loads.
        RequestCreator withPlaceholder = requestCreator.placeholder(R.drawable.image_placeholder);
        if (withPlaceholder != null) {
          withPlaceholder.into(binding.photo);
        }
      }
    }
  }

  public static final class Factory {
    private Factory() {

    }

    public final ImageViewHolder create(ViewGroup parent) {
      PhotoItemViewBinding binding = PhotoItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ImageViewHolder(binding);
    }
  }
}
