/*
 * Binds the ad_feed_square layout: a LinearLayout root holding a native-ad TemplateView and a
 * divider view, each exposed as a final field. The inflate pair builds the tree from that layout
 * through ViewDataBinding.inflateInternal and returns the subclass that assigns the fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normeno.rc.newsic.ads.nativetemplates.TemplateView;

import normeno.news.R;

public abstract class AdFeedSquareBinding extends ViewDataBinding {

  public final TemplateView adTemplate;

  /**
   * The inflated root itself, exposed as a typed field alongside getRoot().
   */
  public final android.widget.LinearLayout root;

  public final View divider;

  /**
   * Stores the views a subclass passes in, once and without checks.
   */
  protected AdFeedSquareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateView adTemplate, android.widget.LinearLayout root, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adTemplate = adTemplate;
    this.root = root;
    this.divider = divider;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static AdFeedSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdFeedSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null. With attachToParent true the new tree is added to parent; with false,
    // parent only supplies layout params. The component is forwarded as given.
    return ViewDataBinding.<AdFeedSquareBinding>inflateInternal(inflater, R.layout.ad_feed_square, parent, attachToParent, component);
  }
}
