/*
 * Builds the settings-row binding from a six-slot array: the ConstraintLayout root at 0 and five
 * id-carrying views at 1 to 5. Each slot is cast into its superclass field, and the constructor
 * ends with invalidateAll. A dirty flag guarded by the instance lock records whether a rebind is
 * pending, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class SettingsStartRowBindingImpl extends SettingsStartRowBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Five ids at slots 1 to 5 plus the root at 0 give the six-slot array that mapBindings is
    // asked for.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.right_arrow, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.subtitle, 4);
    sViewsWithIds.put(R.id.divider, 5);
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Non-zero so the binding is pending from the start; set to 1 by the constructor.
   */
  private long dirtyFlags = -1L;

  public SettingsStartRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The resulting array is indexed by the table, so R.id.divider, for example, lands at index 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SettingsStartRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The superclass order is divider, icon, rightArrow, subtitle, title, so slots 5, 1, 2, 4 and
    // 3 are passed in that order.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // Slot 0 is the root ConstraintLayout, kept privately because no superclass field holds it.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs after every assignment so the requested rebind acts on a complete binding.
    invalidateAll();
  }

    /**
     * Only resets the flag; no expressions are evaluated.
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
     * The flag is set inside the lock and requestRebind is called outside it.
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
     * No observed fields exist, so change notices never trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
