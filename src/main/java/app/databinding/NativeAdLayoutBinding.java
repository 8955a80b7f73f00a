/*
 * Holds the views of a native ad: headline text, an icon and a main image, a ConstraintLayout root
 * and a Mobile Ads NativeAdView. Each is a final field set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class NativeAdLayoutBinding extends ViewDataBinding {

  public final TextView headline;

  public final ImageView icon;

  public final ImageView image;

  public final ConstraintLayout root;

  public final com.google.android.gms.ads.nativead.NativeAdView nativeAdView;

  /**
   * Stores the five views exactly as passed, without checks; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected NativeAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headline, ImageView icon, ImageView image, ConstraintLayout root,
      com.google.android.gms.ads.nativead.NativeAdView nativeAdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headline = headline;
    this.icon = icon;
    this.image = image;
    this.root = root;
    this.nativeAdView = nativeAdView;
  }
}
