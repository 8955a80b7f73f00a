/*
 * Builds the native-ad template binding by placing the root at slot 0 and the ad_template view at
 * slot 1, then casting both into the superclass fields. Construction ends with invalidateAll,
 * which sets the dirty flag and requests a rebind. executeBindings then only clears the flag,
 * because no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class AdNativeTemplateBindingImpl extends AdNativeTemplateBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // With the root at slot 0, this one id makes the two-slot array passed to mapBindings.
    sViewsWithIds.put(R.id.ad_template, 1);
  }

  /**
   * Non-zero at first so the binding counts as pending; set to 1 by the constructor.
   */
  private long dirtyFlags = -1L;

  public AdNativeTemplateBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private AdNativeTemplateBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Index 1 becomes adTemplate and index 0 becomes root, in the superclass parameter order.
    super(bindingComponent, root, 0
        , (com.normeno.rc.newsic.ads.nativetemplates.TemplateView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        );
    // this.root is the FrameLayout field from slot 0, the same view as the constructor parameter
    // root used below.
    this.root.setTag(null);
    setRootTag(root);
    // Must follow the field assignments, since the rebind it requests acts on this binding.
    invalidateAll();
  }

    /**
     * Sets the flag to 0 so hasPendingBindings turns false; nothing else needs doing.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The switch has no cases, so field changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
