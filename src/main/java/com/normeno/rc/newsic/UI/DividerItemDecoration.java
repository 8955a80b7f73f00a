/*
 * Draws a horizontal divider drawable under RecyclerView items. getItemOffsets reserves a strip
 * below each item as tall as the drawable's intrinsic height, except for the last adapter item.
 * onDraw then paints the drawable into those strips, limiting its width to the padded area when
 * the parent clips to its padding.
 */
package com.normeno.rc.newsic.UI;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private final Rect bounds = new Rect();


    public DividerItemDecoration(Drawable divider) {
        this.divider =  divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position gets no bottom space, so the list ends without a trailing gap.
        if (parent.getChildAdapterPosition(view) == state.getItemCount()-1){
            outRect.setEmpty(); // 0,0,0,0
        }else {
            outRect.set(0,0,0,divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // save and restore are paired so that the clipRect below only affects this decoration's
        // drawing, not later drawing on the same canvas.
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Stops one short of the attached child count, so the bottom-most attached view gets no
        // divider.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the child's translationY makes the divider follow items that are being
            // animated.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the reserved strip just above the decorated bottom. For example,
            // bottom 300 with a 2 px drawable gives bounds 298 to 300.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }
}
