/*
 * Turns fling gestures into left or right swipe callbacks. onFling measures the horizontal
 * distance between the start and end events. When that distance is at least 100 pixels, it calls
 * the listener installed by setActions. Until setActions runs, the listener is null and flings are
 * consumed with no callback.
 */
package com.normeno.account.camerax.cameragadgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Keep;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    @Keep
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        companion = new Companion(null);
    }

    /**
     * Each set mask bit replaces the matching action with a no-op. A mask of 1 replaces left, 2
     * replaces right, 3 replaces both and 0 keeps both as given.
     */
    public static void setActionsDefault(SwipeGestureDetector detector, Function0 leftAction, Function0 rightAction, int mask, Object status) {
        detector.setActions((mask & 1) != 0 ? DefaultLeftAction.INSTANCE : leftAction, (mask & 2) != 0 ? DefaultRightAction.INSTANCE : rightAction);
    }

    public final void setActions(Function0<Unit> leftAction, Function0<Unit> rightAction) {
        Intrinsics.checkNotNullParameter(leftAction, "left");
        Intrinsics.checkNotNullParameter(rightAction, "right");
        // Each call replaces the previous listener. Earlier actions are dropped.
        this.listener = new SwipeActions(leftAction, rightAction);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            // The distance is start minus end, so it is positive when the finger moved left.
            // Example: 400 to 250 gives 150, which counts as a left swipe. 400 to 480 gives -80,
            // which is under the threshold.
            final float xDistance = e1.getX() - e2.getX();
            // The threshold is in raw view pixels. Velocity is not considered.
            if (Math.abs(xDistance) >= 100) {
                if (xDistance > 0) {
                    SwipeListener swipeListener = this.listener;
                    if (swipeListener != null) {
                        swipeListener.onSwipeLeft();
                    }
                } else {
                    SwipeListener swipeListener = this.listener;
                    if (swipeListener != null) {
                        swipeListener.onSwipeRight();
                    }
                }
            }
            // Any fling that has both events is reported as handled, even one below the threshold.
            return true;
        }
        // If either event is null, the call falls through to the framework default.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public interface SwipeListener {

        void onSwipeLeft();

        void onSwipeRight();
    }

    public static final Companion companion;

    private SwipeListener listener;

}
