/*
 * Exposes the single TextView of the text_item_view layout as a final field. The inflate pair
 * builds the tree from that resource through ViewDataBinding.inflateInternal and returns the
 * subclass that assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public abstract class TextItemViewBinding extends ViewDataBinding {

  public final TextView text;

  /**
   * Stores the one view a subclass passes in, without checks.
   */
  protected TextItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static TextItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null, and attachToParent controls whether the tree is added to it. The
    // component is forwarded as given.
    return ViewDataBinding.<TextItemViewBinding>inflateInternal(inflater, R.layout.text_item_view, parent, attachToParent, component);
  }
}
