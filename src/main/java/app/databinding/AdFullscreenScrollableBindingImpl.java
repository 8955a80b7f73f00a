/*
 * Builds the scrollable full-screen ad binding from a two-slot array: the FrameLayout root at 0
 * and the TemplateView at 1, each cast into the superclass fields. A single dirty flag, guarded by
 * the instance lock, records whether a rebind is pending. invalidateAll sets the flag and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class AdFullscreenScrollableBindingImpl extends AdFullscreenScrollableBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // One id plus the root at slot 0 gives the two-slot array the public constructor asks
    // mapBindings for.
    sViewsWithIds.put(R.id.ad_template, 1);
  }

  /**
   * Non-zero so the binding is pending from the start; the constructor's invalidateAll replaces it
   * with 1.
   */
  private long dirtyFlags = -1L;

  public AdFullscreenScrollableBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private AdFullscreenScrollableBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Slot 1 is the TemplateView and slot 0 the root, passed in the order the superclass
    // constructor declares.
    super(bindingComponent, root, 0
        , (com.normeno.rc.newsic.ads.nativetemplates.TemplateView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        );
    // this.root is the field from slot 0; the bare root on the next line is the constructor
    // parameter, the same inflated view.
    this.root.setTag(null);
    setRootTag(root);
    // Called after all fields are set, so the requested rebind sees a complete binding.
    invalidateAll();
  }

    /**
     * Only resets the flag; no expressions are bound.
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
     * No observed fields exist, so every call returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
