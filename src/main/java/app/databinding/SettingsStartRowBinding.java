/*
 * Exposes one settings row from the settings_start_row layout as final fields: an icon, a title, a
 * subtitle, a right arrow and a divider. The inflate pair builds the tree from that resource
 * through ViewDataBinding.inflateInternal and returns the subclass that fills the fields.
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

public abstract class SettingsStartRowBinding extends ViewDataBinding {

  public final View divider;

  /**
   * icon and rightArrow are typed TextView, not ImageView, so code must set them through TextView
   * methods.
   */
  public final TextView icon;

  public final TextView rightArrow;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Stores the five views exactly as a subclass passes them.
   */
  protected SettingsStartRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView icon, TextView rightArrow, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.rightArrow = rightArrow;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static SettingsStartRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsStartRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null, and attachToParent decides whether the row joins it. The component is
    // forwarded untouched.
    return ViewDataBinding.<SettingsStartRowBinding>inflateInternal(inflater, R.layout.settings_start_row, parent, attachToParent, component);
  }
}
