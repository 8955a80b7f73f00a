/*
 * Stand-in for card-stack-view's CardStackLayoutManager (the library is not served here): a small
 * working replacement of the members the app calls. The item at topPosition lies on top, the next
 * visibleCount - 1 items lie behind it, each one scaled by scaleInterval and offset by
 * translationInterval (dp) toward stackFrom. Dragging the top card (a RecyclerView scroll) moves
 * and tilts it up to maxDegree; released past swipeThreshold (a share of the width or height) in
 * one of the allowed directions it is swiped away, otherwise it goes back. swipe() on the
 * CardStackView swipes it away by code. The listener hears each step.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final CardStackListener listener;

    private int topPosition = 0;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    /** Eases the library's swipe overlays; kept as set, since the app's cards carry no overlay views. */
    private Interpolator overlayInterpolator = new LinearInterpolator();

    /** The top card's drag, in pixels. */
    private int dragX = 0;
    private int dragY = 0;
    private boolean appearPending = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) topPosition = count;
        int last = Math.min(count, topPosition + visibleCount) - 1;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // Back to front, so the top card is drawn last.
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            place(view, position - topPosition);
        }
        if (appearPending && topPosition < count) {
            appearPending = false;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    /** Sets a card's drag, tilt, scale and offset by its place in the stack (0 = top). */
    private void place(View view, int index) {
        float density = context.getResources().getDisplayMetrics().density;
        if (index == 0) {
            view.setTranslationX(dragX);
            view.setTranslationY(dragY);
            view.setRotation(getWidth() == 0 ? 0 : maxDegree * dragX / getWidth());
            view.setScaleX(1f);
            view.setScaleY(1f);
            return;
        }
        float scale = 1f - index * (1f - scaleInterval);
        float offset = index * translationInterval * density;
        view.setRotation(0);
        view.setTranslationX(0);
        view.setTranslationY(stackFrom == StackFrom.Top ? -offset : stackFrom == StackFrom.Bottom ? offset : 0);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private boolean hasTopCard() {
        return topPosition < getItemCount();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && swipeableMethod.canSwipeManually() && hasTopCard();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && swipeableMethod.canSwipeManually() && hasTopCard();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        onDragged();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        onDragged();
        return dy;
    }

    private Direction dragDirection() {
        if (Math.abs(dragX) >= Math.abs(dragY)) return dragX < 0 ? Direction.Left : Direction.Right;
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private float dragRatio() {
        boolean horizontal = Math.abs(dragX) >= Math.abs(dragY);
        int size = horizontal ? getWidth() : getHeight();
        return size == 0 ? 0 : Math.min(1f, Math.abs(horizontal ? dragX : dragY) / (float) size);
    }

    private void onDragged() {
        View top = findViewByPosition(topPosition);
        if (top != null) place(top, 0);
        listener.onCardDragging(dragDirection(), dragRatio());
    }

    /** A released drag: swiped away past the threshold in an allowed direction, else put back. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || (dragX == 0 && dragY == 0)) return;
        Direction direction = dragDirection();
        if (dragRatio() >= swipeThreshold && directions.contains(direction)) {
            swipeTop(direction, false);
        } else {
            dragX = 0;
            dragY = 0;
            View top = findViewByPosition(topPosition);
            if (top != null) place(top, 0);
            listener.onCardCanceled();
        }
    }

    /** Removes the top card in direction; by code only when the swipeable method allows it. */
    void swipeTop(Direction direction, boolean automatic) {
        if (!hasTopCard() || (automatic && !swipeableMethod.canSwipeAutomatically())) return;
        listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
        topPosition++;
        dragX = 0;
        dragY = 0;
        appearPending = true;
        listener.onCardSwiped(direction);
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        topPosition = position;
        dragX = 0;
        dragY = 0;
        appearPending = true;
        requestLayout();
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }
}
