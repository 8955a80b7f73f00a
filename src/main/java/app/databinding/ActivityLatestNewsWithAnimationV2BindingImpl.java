/*
 * Fills the abstract activity binding's view fields from a single walk of the inflated tree, and
 * tracks a pending rebind with one dirty flag. The static table gives each view id a slot in the
 * array that mapBindings builds. The private constructor then casts each slot to its field type
 * and ends with invalidateAll. The rebind that follows reaches executeBindings, which only clears
 * the flag, because nothing is bound to expressions. Every read and write of dirtyFlags happens
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import normeno.news.R;

public class ActivityLatestNewsWithAnimationV2BindingImpl extends ActivityLatestNewsWithAnimationV2Binding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The slot numbers here must match the indices the private constructor casts. Slot 0 is the
    // root, so eleven ids need an array of 12 entries, the size the public constructor passes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.motion_layout, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.nextNews, 4);
    sViewsWithIds.put(R.id.comingTv, 5);
    sViewsWithIds.put(R.id.nextNewsTile, 6);
    sViewsWithIds.put(R.id.arrowTv, 7);
    sViewsWithIds.put(R.id.no_data_available, 8);
    sViewsWithIds.put(R.id.no_data_available_img, 9);
    sViewsWithIds.put(R.id.no_internet, 10);
    sViewsWithIds.put(R.id.progressBar, 11);
  }

  // views
  private final android.widget.FrameLayout rootLayout;

  /**
   * Starts non-zero so the binding reads as pending as soon as the fields are set; the
   * constructor's invalidateAll then replaces it with 1.
   */
  private long dirtyFlags = -1L;

  public ActivityLatestNewsWithAnimationV2BindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings returns a 12-slot array in table order, so, for example, the view with
    // R.id.arrowTv lands at index 7 and later becomes arrowTv.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ActivityLatestNewsWithAnimationV2BindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // The 0 means no observable fields are registered, matching the empty onFieldChange. The casts
    // follow the superclass parameter order rather than slot order, which is why index 7 comes
    // first.
    super(bindingComponent, root, 0
        , (com.normeno.rc.newsic.customClass.CustomTextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.ProgressBar) bindings[11]
        , (com.yuyakaido.android.cardstackview.CardStackView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
    // Index 0 is the inflated root, a FrameLayout here; it is kept privately because the
    // superclass has no field for it.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the root's plain tag before setRootTag records this binding on the root view, where
    // DataBindingUtil can find it from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after every field is assigned, because the rebind it requests may reach
    // executeBindings.
    invalidateAll();
  }

    /**
     * Only resets the flag to 0; there are no expressions to write into views, so after this pass
     * hasPendingBindings turns false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * True while dirtyFlags is non-zero, that is from construction or any invalidateAll call until
     * the next executeBindings.
     */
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
     * Sets the flag inside the lock but calls requestRebind outside it, so the lock is never held
     * while the rebind is scheduled.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
