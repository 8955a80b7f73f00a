package app.newsfeed.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TextItemViewBinding;

import com.normeno.rc.newsic.data.model.ArticleComponent;

import androidx.core.text.HtmlCompat;

public final class TextViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  public static final Factory factory = FACTORY;
  private float defaultTextSize;
  private final TextItemViewBinding binding;

  public TextViewHolder(TextItemViewBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    // The base size is captured once at construction, so repeated binds on a recycled holder do
    // not compound the scaling.
    defaultTextSize = binding.text.getTextSize();
  }

  public final void bind(ArticleComponent articleItem, UiSettingsModel uiSettingsModel) {
    String text = articleItem.getText();
    // The text is parsed as HTML with flags 0. A null text clears the view instead of being passed
    // to the parser.
    binding.text.setText(text != null ? HtmlCompat.fromHtml(text, 0) : null);
    FontUtils.applyTextSize(uiSettingsModel, defaultTextSize, binding.text);
  }

  public static final class Factory {
    private Factory() {

    }

    public final TextViewHolder create(ViewGroup parent) {
      TextItemViewBinding binding = TextItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new TextViewHolder(binding);
    }

  }
}
