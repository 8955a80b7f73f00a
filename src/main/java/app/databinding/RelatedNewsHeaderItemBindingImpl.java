/*
 * Gives the related-news header a binding without view fields. Both lookup tables are null, so
 * mapBindings fills a one-slot array holding only the root ConstraintLayout. The constructor
 * clears the root's tag, records the binding on it and requests a rebind. executeBindings then
 * only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelatedNewsHeaderItemBindingImpl extends RelatedNewsHeaderItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Null tables mean no included layouts and no id lookups; the root still lands at slot 0.
    sViewsWithIds = null;
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * The int -1 widens to -1L with all bits set, so hasPendingBindings() reports true even before invalidateAll() runs.
   */
  private long dirtyFlags = -1;

  public RelatedNewsHeaderItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 1 because the array holds just the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RelatedNewsHeaderItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Only the base arguments are passed; the 0 means no observed fields.
    super(bindingComponent, root, 0
        );
    // The root is kept privately as a ConstraintLayout because the superclass has no field for it.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Comes after the root is set up, so the first rebind finds a finished binding.
    invalidateAll();
  }

    /**
     * The flag is cleared and nothing else changes, because no views are bound to data.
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

    /**
     * The flag is written under the lock; requestRebind is called after the lock is released.
     */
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
     * No observed fields, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
