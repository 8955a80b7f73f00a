/*
 * Shows a row of small dot views with one wide view that slides to the current dot, and drives a
 * carousel by asking for the next page every autoScrollDelay ms. setupIndicators must run first,
 * because it builds the views, stores the callback and starts auto-scroll. animateToPosition moves
 * the wide view and updates currentIndex, and the touch listener pauses auto-scroll while the
 * carousel is touched.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class CarouselItemIndicator extends RelativeLayout {
    private int itemCount;
    private int currentIndex;
    private Function<Integer, Void> pageChangeCallback;

    private float scaleStep;
    private float itemSize;
    private float longItemWidth;
    private float startOffset;

    private long autoScrollDelay = 3000;
    private int indicatorColor = Color.parseColor("#E4E9E9");

    /**
     * Asks for the next page only while visible, wrapping to 0 after the last (count 5 and index 4
     * give 0). It does not change currentIndex itself, and it then reschedules itself.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getVisibility() == View.VISIBLE) {
                pageChangeCallback.apply((currentIndex + 1) % itemCount);
            }
            restartAutoScroll();
        }
    };

    public CarouselItemIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    private void initDimensions() {
        itemSize = getContext().getResources().getDimension(R.dimen.carousel_indicator_height);
        longItemWidth = 3 * itemSize;
        this.setPadding(30, 0, 0, 0);
        startOffset = 3.0F;
        scaleStep = 1.0F;
    }

    private void restartAutoScroll() {
        // Removing before posting keeps at most one pending run, so repeated restarts do not stack
        // timers.
        removeCallbacks(this.autoScrollRunnable);
        setVisibility(VISIBLE);
        postDelayed(this.autoScrollRunnable, autoScrollDelay);
    }

    public void animateToPosition(int toIndex) {
        if (toIndex == currentIndex) return;

        if (toIndex < 0 || toIndex >= itemCount) return;

        // The ids follow setupIndicators: dot i has id i + 1 and the wide view has id itemCount +
        // 2.
        View itemToAnimateView = findViewById(itemCount + 2);
        View leftIndicator = findViewById(toIndex + 1);
        View rightIndicator = findViewById(currentIndex + 1);

        // translationXBy adds to the shift already applied, so the step is the gap between the
        // target dot and the current dot. With dots 2 × itemSize apart (size plus right margin),
        // going from 0 to 2 moves the wide view 4 × itemSize.
        float maxTranslationX = leftIndicator.getLeft() - rightIndicator.getLeft();

        ViewPropertyAnimator animator = itemToAnimateView.animate().translationXBy(maxTranslationX).setDuration(100);
        animator.start();

        currentIndex = toIndex;
    }

    public void setupIndicators(int count, int currentIndex, Function<Integer, Void> changePageCallback) {
        this.itemCount = count;
        removeAllViews();

        this.pageChangeCallback = changePageCallback;

        // The loop runs itemCount + 1 times, and each dot is placed right of the view whose id is
        // one lower.
        for (int i = 0; i <= itemCount; i++) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            View itemViewIndicator = mInflater.inflate(R.layout.item_carousel_indicator, this, false);

            LayoutParams params = new LayoutParams(((int)this.itemSize), ((int)this.itemSize));
            itemViewIndicator.setId(i + 1);

            if (i > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, i);
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, 0, ((int)this.itemSize), 0);

            addView(itemViewIndicator, params);
        }

        View longIndicator = LayoutInflater.from(getContext()).inflate(R.layout.item_carousel_indicator_long, this, false);
        LayoutParams params = new LayoutParams(((int)longItemWidth), ((int)this.itemSize));

        longIndicator.setId(itemCount + 2);
        // The wide view starts left-aligned with the current dot, so its translation begins at
        // zero for that index.
        params.addRule(RelativeLayout.ALIGN_LEFT, currentIndex + 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(longIndicator, params);

        restartAutoScroll();

        this.currentIndex = currentIndex;
    }

    /**
     * The adapters' names for setupIndicators and animateToPosition.
     */
    public void setup(int count, int currentIndex, Function<Integer, Void> changePageCallback) {
        setupIndicators(count, currentIndex, changePageCallback);
    }

    public void selectIndex(int toIndex) {
        animateToPosition(toIndex);
    }

    public void setCurrent(int toIndex) {
        animateToPosition(toIndex);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any action other than ACTION_UP cancels the pending auto-scroll, and lifting the
            // finger restarts the full delay. Returning false leaves the event to the view's own
            // handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                restartAutoScroll();
            } else {
                removeCallbacks(autoScrollRunnable);
            }

            return false;
        }
    };
}
