package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

/**
 * Binding for quote_item_view: the quote and its author.
 */
public abstract class QuoteItemViewBinding extends ViewDataBinding {

  public final TextView author;

  public final TextView quoteText;

  protected QuoteItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView author, TextView quoteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.author = author;
    this.quoteText = quoteText;
  }

  @NonNull
  public static QuoteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuoteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<QuoteItemViewBinding>inflateInternal(inflater, R.layout.quote_item_view, parent, attachToParent, component);
  }
}
