/*
 * Builds the feed-ad binding by mapping the root and the layout's two id-carrying views into a
 * three-slot array, then casting each slot into the superclass fields. It tracks a pending-rebind
 * flag that executeBindings only clears. Construction ends with invalidateAll, so a rebind is
 * requested as soon as the binding exists.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class AdFeedSquareBindingImpl extends AdFeedSquareBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, so divider at 1 and ad_template at 2 give the array size 3 that the
    // public constructor passes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 1);
    sViewsWithIds.put(R.id.ad_template, 2);
  }

  /**
   * Non-zero from the start so the binding counts as pending; the constructor's invalidateAll sets
   * it to 1.
   */
  private long dirtyFlags = -1L;

  public AdFeedSquareBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AdFeedSquareBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The superclass order is TemplateView, root, divider, so slots 2, 0 and 1 are passed in that
    // order.
    super(bindingComponent, root, 0
        , (com.normeno.rc.newsic.ads.nativetemplates.TemplateView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.view.View) bindings[1]
        );
    // this.root is the LinearLayout field taken from slot 0, while the bare root below is the
    // constructor parameter. Both are the inflated root; its plain tag is cleared before
    // setRootTag records the binding on it.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    /**
     * Clears the flag and nothing more; the layout has no expressions to evaluate.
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
     * No observed fields, so nothing arriving here triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
