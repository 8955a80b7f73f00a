/*
 * Shows an article component's text as a heading, sized by the user's text-size settings. The
 * constructor records the heading's inflated text size once, and every bind scales from that base,
 * so repeated binds on a recycled holder never compound the size.
 */
package app.newsfeed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HeadingItemViewBinding;

import com.normeno.rc.newsic.data.model.ArticleComponent;

public final class HeadingViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  public static final Factory factory = FACTORY;

  private float defaultTextSize;
  private final HeadingItemViewBinding binding;

  public HeadingViewHolder(HeadingItemViewBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    // This is read before any bind has changed the size, so it stays the layout's own value.
    defaultTextSize = binding.heading.getTextSize();

  }

  public final void bind(ArticleComponent articleItem, UiSettingsModel uiSettingsModel) {
    binding.heading.setText(articleItem.getText());
    FontUtils.applyTextSize(uiSettingsModel, defaultTextSize, binding.heading);
  }

  public static final class Factory {
    private Factory() {

    }

    public final HeadingViewHolder create(ViewGroup parent) {
      HeadingItemViewBinding binding = HeadingItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new HeadingViewHolder(binding);
    }

  }
}
