/*
 * Builds the title-and-date binding from a four-slot array: the ConstraintLayout root at 0 and
 * three id-carrying views at 1 to 3. Each slot is cast into its superclass field, and the
 * constructor ends with invalidateAll. That sets a lock-guarded dirty flag and requests a rebind,
 * and executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class TitleAndDateItemViewBindingImpl extends TitleAndDateItemViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Three ids at slots 1 to 3 plus the root at 0 give the four-slot array passed to mapBindings.
    sViewsWithIds.put(R.id.ad_container, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.dateTime, 3);
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Non-zero so the binding is pending from construction; invalidateAll then sets it to 1.
   */
  private long dirtyFlags = -1L;

  public TitleAndDateItemViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The array follows the table, so the view with R.id.dateTime, for example, ends at index 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TitleAndDateItemViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The superclass order is adContainer, dateTime, title, so slots 1, 3 and 2 are passed in that
    // order; the 0 means no observed fields.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // Slot 0 is the root ConstraintLayout, kept privately because no superclass field holds it.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Comes after all assignments so the requested rebind finds every field set.
    invalidateAll();
  }

    /**
     * Resets the flag only; no expressions are bound to these views.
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
     * The flag is set under the lock, and requestRebind is called after leaving it.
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
     * No observed fields, so this always returns false and never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
