/*
 * Exposes the views of one related-news row from the related_news_item_view layout as final
 * fields: a cover image, a tag, a title, a summary, two topic labels, a time and an option
 * control. The inflate pair builds the tree from that resource through
 * ViewDataBinding.inflateInternal and returns the subclass that assigns the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normeno.rc.newsic.customClass.CustomTextView;

import normeno.news.R;

public abstract class RelatedNewsItemBinding extends ViewDataBinding {

  public final ImageView coverImage;

  public final TextView newsTag;

  /**
   * option and title are typed CustomTextView, while the other text fields are plain TextView, so
   * only these two offer CustomTextView methods.
   */
  public final CustomTextView option;

  public final TextView summary;

  public final TextView time;

  public final CustomTextView title;

  public final TextView topic1;

  public final TextView topic2;

  /**
   * Assigns the eight views in the order given, without checks; a subclass decides which inflated
   * view fills each parameter.
   */
  protected RelatedNewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, TextView newsTag, CustomTextView option, TextView summary, TextView time,
      CustomTextView title, TextView topic1, TextView topic2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.newsTag = newsTag;
    this.option = option;
    this.summary = summary;
    this.time = time;
    this.title = title;
    this.topic1 = topic1;
    this.topic2 = topic2;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static RelatedNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RelatedNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null. attachToParent controls whether the row is added to parent, and the
    // component is passed through untouched.
    return ViewDataBinding.<RelatedNewsItemBinding>inflateInternal(inflater, R.layout.related_news_item_view, parent, attachToParent, component);
  }
}
