/*
 * Binds a quote component: the quote text is placed into the quote_text string resource, and the
 * author line is hidden when it is empty. Each text view keeps its own inflated size as a base, so
 * the quote and the author scale separately under the user's settings.
 */
package app.newsfeed.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.QuoteItemViewBinding;

import com.normeno.rc.newsic.data.model.ArticleComponent;

import normeno.news.R;

public final class QuoteViewHolder
  extends RecyclerView.ViewHolder
  {
  public static final Factory FACTORY = new Factory();
  public static final Factory factory = FACTORY;
  private float defaultQuoteTextSize;
  private float defaultAuthorTextSize;
  private final QuoteItemViewBinding binding;

  public QuoteViewHolder(QuoteItemViewBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    defaultQuoteTextSize = binding.quoteText.getTextSize();
    defaultAuthorTextSize = binding.author.getTextSize();
  }

  public final void bind(ArticleComponent articleItem, UiSettingsModel uiSettingsModel) {
    // getString formats the quote_text resource with the component text as its only argument.
    binding.quoteText.setText(itemView.getContext().getResources().getString(R.string.quote_text, articleItem.getText()));
    binding.author.setText(articleItem.getAuthor());
    // A null or zero-length author hides the line. Both branches set visibility because the holder
    // is reused for other quotes.
    if (articleItem.getAuthor() == null || articleItem.getAuthor().length() == 0) {
      binding.author.setVisibility(View.GONE);
    } else {
      binding.author.setVisibility(View.VISIBLE);
    }
    FontUtils.applyTextSize(uiSettingsModel, defaultQuoteTextSize, binding.quoteText);
    FontUtils.applyTextSize(uiSettingsModel, defaultAuthorTextSize, binding.author);
  }

  public static final class Factory {
    private Factory() {

    }

    public final QuoteViewHolder create(ViewGroup parent) {
      QuoteItemViewBinding binding = QuoteItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new QuoteViewHolder(binding);
    }

  }
}
