/*
 * Builds the related-news row binding from a nine-slot array: the RelativeLayout root at 0 and
 * eight id-carrying views at 1 to 8. The private constructor casts each slot into its superclass
 * field and ends with invalidateAll. That marks the binding dirty and requests a rebind, and
 * executeBindings answers only by clearing the flag. All flag access is synchronized on the
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class RelatedNewsItemBindingImpl extends RelatedNewsItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Eight ids at slots 1 to 8 plus the root at 0 give the nine-slot array the public constructor
    // passes.
    sViewsWithIds.put(R.id.coverImage, 1);
    sViewsWithIds.put(R.id.news_tag, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.summary, 4);
    sViewsWithIds.put(R.id.topic1, 5);
    sViewsWithIds.put(R.id.topic2, 6);
    sViewsWithIds.put(R.id.time, 7);
    sViewsWithIds.put(R.id.option, 8);
  }

  // views
  private final android.widget.RelativeLayout rootLayout;

  /**
   * Non-zero so the binding is pending from construction; invalidateAll then sets it to 1.
   */
  private long dirtyFlags = -1L;

  public RelatedNewsItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The array is indexed by the table above; for example, the view with R.id.option ends at
    // index 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private RelatedNewsItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Arguments follow the superclass order, not slot order. For example, option is slot 8 but the
    // third argument, and summary is slot 4 but the fourth.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.normeno.rc.newsic.customClass.CustomTextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (com.normeno.rc.newsic.customClass.CustomTextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    // Slot 0 is the root, a RelativeLayout here, kept privately because no superclass field holds
    // it.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Placed after every assignment so the rebind it requests sees all fields set.
    invalidateAll();
  }

    /**
     * Clears the flag only, since no expressions are bound to these views.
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
     * The flag is set under the lock and requestRebind is called after leaving it.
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
     * No observed fields, so every call returns false and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
