/*
 * Row holder for a non-null view; its only action, show, makes that view visible.
 */
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class VisibleViewHolder extends RecyclerView.ViewHolder {
  private final View view;

  public VisibleViewHolder(View view) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
  }

  public final void show() {
    this.view.setVisibility(View.VISIBLE);
  }
}
