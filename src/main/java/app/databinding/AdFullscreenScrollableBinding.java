/*
 * Binds the ad_fullscreen_scrollable layout, exposing its FrameLayout root and the native-ad
 * TemplateView inside it as final fields. The inflate pair builds the tree from that resource
 * through ViewDataBinding.inflateInternal.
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

public abstract class AdFullscreenScrollableBinding extends ViewDataBinding {

  public final TemplateView adTemplate;

  /**
   * The same view as getRoot(), typed as FrameLayout.
   */
  public final android.widget.FrameLayout root;

  /**
   * Stores the two views a subclass located, unchanged.
   */
  protected AdFullscreenScrollableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateView adTemplate, android.widget.FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adTemplate = adTemplate;
    this.root = root;
  }

  /**
   * Defers to the four-argument overload with the component from DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static AdFullscreenScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdFullscreenScrollableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent may be null, and attachToParent decides whether the new tree is added to it. The
    // component is forwarded untouched.
    return ViewDataBinding.<AdFullscreenScrollableBinding>inflateInternal(inflater, R.layout.ad_fullscreen_scrollable, parent, attachToParent, component);
  }
}
