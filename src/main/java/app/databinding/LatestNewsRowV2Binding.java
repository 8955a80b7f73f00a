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
 * Binding for latest_news_row_v2: one news row with its image, title, summary, time and toggle.
 */
public abstract class LatestNewsRowV2Binding extends ViewDataBinding {

  public final TextView description;

  public final ImageView imageView;

  public final TextView time;

  public final TextView title;

  public final ImageView toggle;

  protected LatestNewsRowV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView imageView, TextView time, TextView title,
      ImageView toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.imageView = imageView;
    this.time = time;
    this.title = title;
    this.toggle = toggle;
  }

  @NonNull
  public static LatestNewsRowV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LatestNewsRowV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LatestNewsRowV2Binding>inflateInternal(inflater, R.layout.latest_news_row_v2, parent, attachToParent, component);
  }
}
