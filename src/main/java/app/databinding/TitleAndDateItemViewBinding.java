/*
 * Exposes the views of the title_and_date_item_view layout as final fields: an ad container
 * FrameLayout, a date-time text and a title text. The inflate pair builds the tree from that
 * resource through ViewDataBinding.inflateInternal and returns the subclass that assigns them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public abstract class TitleAndDateItemViewBinding extends ViewDataBinding {

  /**
   * A FrameLayout rather than a fixed ad view, so the caller chooses what to place inside it.
   */
  public final FrameLayout adContainer;

  public final TextView dateTime;

  public final TextView title;

  /**
   * Stores the three views in the order passed, without checks.
   */
  protected TitleAndDateItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, TextView dateTime, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.dateTime = dateTime;
    this.title = title;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static TitleAndDateItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleAndDateItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null. attachToParent decides whether the item joins it, and the component is
    // forwarded untouched.
    return ViewDataBinding.<TitleAndDateItemViewBinding>inflateInternal(inflater, R.layout.title_and_date_item_view, parent, attachToParent, component);
  }
}
