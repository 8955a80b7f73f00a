/*
 * A horizontal linear layout manager that snaps items to the center with a LinearSnapHelper and
 * reports the centered item once scrolling stops. The snap helper and the RecyclerView reference
 * are bound when the manager is attached to a window, and detaching unhooks only the helper. When
 * the scroll state returns to idle, it finds the child whose center lies nearest the
 * RecyclerView's center and passes that child's adapter position to the listener.
 */
package com.normeno.rc.newsic.utils.scroll_listeners;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SliderLayoutManager extends LinearLayoutManager {

    private OnItemSnapListener listener = null;
    private LinearSnapHelper snapHelper;
    private RecyclerView recyclerView;


    public SliderLayoutManager(Context context, OnItemSnapListener snapListener)  {
        super(context);
        // Forces horizontal orientation, since the single-argument LinearLayoutManager constructor
        // lays out vertically.
        initOrientation();
        listener = snapListener;
        snapHelper = new LinearSnapHelper();
    }


    /**
     * The midpoint of the RecyclerView's left and right edges: for example, left 0 and right 1000
     * give 500. It returns 0 before any attach.
     */
    private int computeCenterX() {
        if (recyclerView != null)
            return ((recyclerView.getRight() - recyclerView.getLeft()) / 2)
                    + recyclerView.getLeft();

        else
            return 0;
    }

    private void initOrientation() {
        this.setOrientation(HORIZONTAL);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() != HORIZONTAL) {
            // disable vertical scroll
            return 0;
        } else {
            // enable horizontal scroll
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // idle
        if (state == 0) {
            if (recyclerView == null) {
                return;
            }
            int centerX = computeCenterX();

            // The best distance starts at the full width, so a child wins only if its center is
            // closer than that. If no child qualifies, -1 is reported.
            int scrollNeeded = recyclerView.getWidth();
            int targetPos = -1;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // Example: a child spanning 400 to 700 has its center at 550, which is 50 from a
                // center of 500.
                int childCenterX = getDecoratedLeft(child)
                        + (getDecoratedRight(child) - getDecoratedLeft(child)) / 2;
                int distanceFromCenter = Math.abs(childCenterX - centerX);
                if (distanceFromCenter < scrollNeeded) {
                    scrollNeeded = distanceFromCenter;
                    targetPos = recyclerView.getChildAdapterPosition(child);
                }
            }
            if (listener != null) {
                listener.onItemSelected(targetPos);
            }
        }
    }


    /**
     * Simple callback to get the selected item
     */
    public interface OnItemSnapListener {
        /**
         * On item selected function
         */
        void onItemSelected(int position);
    }

}
