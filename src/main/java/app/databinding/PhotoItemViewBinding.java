package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

/**
 * Binding for photo_item_view: the photo and its source line.
 */
public abstract class PhotoItemViewBinding extends ViewDataBinding {

  public final TextView imageSource;

  public final ImageView photo;

  protected PhotoItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView imageSource, ImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSource = imageSource;
    this.photo = photo;
  }

  @NonNull
  public static PhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhotoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<PhotoItemViewBinding>inflateInternal(inflater, R.layout.photo_item_view, parent, attachToParent, component);
  }
}
