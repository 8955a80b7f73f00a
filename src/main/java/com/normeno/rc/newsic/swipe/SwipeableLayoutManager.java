/*
 * Lays out a RecyclerView's first items as a centered stack of cards, at most visibleCount of
 * them, with adapter position 0 in front. Each layout pass scraps all attached views and rebuilds
 * the stack from scratch. Cards further back are shrunk by scaleStep and shifted down by
 * offsetStep for each position. The fluent setters clamp their inputs and return this for
 * chaining, while swipe distance and animation duration are only stored and read back here.
 */
package com.normeno.rc.newsic.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeableLayoutManager extends RecyclerView.LayoutManager {


    private int visibleCount = 3;
    private float scaleStep = 0.1f;
    private int offsetStep = 0;
    private int swipeDistance = 10;
    private long animationDuration = 500L;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private final float clampUnit(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private final float clampNonNegative(float value) {
        return Math.max(0f, value);
    }

    public int getSwipeDistance() {
        return swipeDistance;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public float getScaleStep() {
        return scaleStep;
    }

    public int getOffsetStep() {
        return offsetStep;
    }

    public SwipeableLayoutManager setSwipeDistance(int swipeDistance) {
        this.swipeDistance = swipeDistance;
        return this;
    }

    public SwipeableLayoutManager setAnimationDuration(long animationDuration) {
        this.animationDuration = Math.max(1L, animationDuration);
        return this;
    }

    public SwipeableLayoutManager setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(visibleCount, 1);
        return this;
    }

    public SwipeableLayoutManager setScaleStep(float scaleStep) {
        // Clamped to 0..1, so a step of 1.5 becomes 1, and the card at index 1 then gets scale 0
        // and is not visible.
        this.scaleStep = Math.min(Math.max(0f, scaleStep), 1f);
        return this;
    }

    /**
     * Returns the base LayoutManager type, so in a chain of setters this one has to come last.
     */
    public RecyclerView.LayoutManager setOffsetStep(int offsetStep) {
        this.offsetStep = offsetStep;
        return this;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) return;

        // Lay out the visible cards from the back of the stack to the front, each centered
        for (int index = Math.max(Math.min(visibleCount, itemCount) - 1, 0); index >= 0; index--) {
            // Starting at the back, for example index 2 of 3, means the front card is added last
            // and is drawn on top.
            View view = recycler.getViewForPosition(index);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Centering example: a width of 1080 and a 900 px card give left 90 and right 990.
            layoutDecoratedWithMargins(
                    view,
                    (getWidth() - getDecoratedMeasuredWidth(view)) / 2,
                    (getHeight() - getDecoratedMeasuredHeight(view)) / 2,
                    (getWidth() - getDecoratedMeasuredWidth(view)) / 2 + getDecoratedMeasuredWidth(view),
                    (getHeight() - getDecoratedMeasuredHeight(view)) / 2 + getDecoratedMeasuredHeight(view)
            );

            if (index > 0) {
                // With scaleStep 0.1, the card at index 2 is drawn at 0.8 of its width.
                view.setScaleX(clampUnit(1f - scaleStep * index));
                // The backmost slot, index visibleCount - 1, reuses the Y offset and Y scale of
                // the card in front of it. With three cards, index 2 gets scaleY 0.9 like index 1.
                // When there are fewer items than visibleCount, the last drawn card uses its own
                // index.
                if (index < visibleCount - 1) {
                    // A negative offsetStep is clamped to no translation.
                    view.setTranslationY(clampNonNegative(offsetStep * index));
                    view.setScaleY(clampUnit(1f - scaleStep * index));
                } else {
                    view.setTranslationY(clampNonNegative(offsetStep * (index - 1)));
                    view.setScaleY(clampUnit(1f - scaleStep * (index - 1)));
                }
            }
        }
    }
}
