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
 * Binding for heading_item_view with a single TextView field.
 */
public abstract class HeadingItemViewBinding extends ViewDataBinding {

  public final TextView heading;

  protected HeadingItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView heading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heading = heading;
  }

  @NonNull
  public static HeadingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeadingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<HeadingItemViewBinding>inflateInternal(inflater, R.layout.heading_item_view, parent, attachToParent, component);
  }
}
