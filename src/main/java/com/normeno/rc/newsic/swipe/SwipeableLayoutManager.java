package com.normeno.rc.newsic.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeableLayoutManager extends RecyclerView.p_2 {


    private int visibleCount = 3;
    private float scaleStep = 0.1f;
    private int offsetStep = 0;
    private int swipeDistance = 10;
    private long animationDuration = 500L;

    @Override
    public RecyclerView.q_2 a0() {
        return new RecyclerView.q_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Keeps a scale within 0..1. With scaleStep 0.5, the card at index 3 computes 1 - 1.5 = -0.5,
     * which becomes 0.
     */
    private final float clampUnit(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * A negative offsetStep yields a translation of 0, so back cards never shift upward.
     */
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
        // Floors the duration at 1, so zero or negative input never reaches callers.
        this.animationDuration = Math.max(1L, animationDuration);
        return this;
    }

    public SwipeableLayoutManager setVisibleCount(int visibleCount) {
        // At least one card always stays visible.
        this.visibleCount = Math.max(visibleCount, 1);
        return this;
    }

    public SwipeableLayoutManager setScaleStep(float scaleStep) {
        // Bounded to 0..1 here; the per-card results are clamped again in s1.
        this.scaleStep = Math.min(Math.max(0f, scaleStep), 1f);
        return this;
    }

    public RecyclerView.p_2 setOffsetStep(int offsetStep) {
        this.offsetStep = offsetStep;
        return this;
    }

    @Override
    public void s1(RecyclerView.w_2 recycler, RecyclerView.b0_2 state) {
        T(recycler);
        int itemCount = v0();
        if (itemCount < 1) return;

        // Lay out the visible cards from the back of the stack to the front, each centered
        for (int index = Math.max(Math.min(visibleCount, itemCount) - 1, 0); index >= 0; index--) {
            View view = recycler.o(index);
            A(view);
            V0(view, 0, 0);
            T0(
                    view,
                    (H0() - p0(view)) / 2,
                    (t0() - o0(view)) / 2,
                    (H0() - p0(view)) / 2 + p0(view),
                    (t0() - o0(view)) / 2 + o0(view)
            );

            // Index 0 is never scaled or shifted.
            if (index > 0) {
                view.setScaleX(clampUnit(1f - scaleStep * index));
                if (index < visibleCount - 1) {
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
