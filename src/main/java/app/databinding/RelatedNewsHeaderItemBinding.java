/*
 * A binding for the related_news_header_item_view layout that exposes no view fields, only
 * getRoot(). The inflate pair builds the tree from that resource through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public abstract class RelatedNewsHeaderItemBinding extends ViewDataBinding {

  /**
   * Nothing to store beyond what ViewDataBinding keeps, since the header binding has no view
   * fields.
   */
  protected RelatedNewsHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The three-argument form passes the component from DataBindingUtil.getDefaultComponent() on to the four-argument overload.
   */
  @NonNull
  public static RelatedNewsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedNewsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Forwards parent, attachToParent and the component unchanged, together with the fixed layout
    // id.
    return ViewDataBinding.<RelatedNewsHeaderItemBinding>inflateInternal(inflater, R.layout.related_news_header_item_view, parent, attachToParent, component);
  }
}
