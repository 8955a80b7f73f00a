/*
 * Holds a native-ad TemplateView and its FrameLayout root as final fields, set once by a subclass
 * constructor; the class declares no inflate method of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.normeno.rc.newsic.ads.nativetemplates.TemplateView;

public abstract class AdNativeTemplateBinding extends ViewDataBinding {

  public final TemplateView adTemplate;

  public final android.widget.FrameLayout root;

  protected AdNativeTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateView adTemplate, android.widget.FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adTemplate = adTemplate;
    this.root = root;
  }
}
