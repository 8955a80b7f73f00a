/*
 * Adapts two Function0 callbacks to SwipeListener. The left callback runs on onSwipeLeft and the
 * right callback on onSwipeRight. SwipeGestureDetector.setActions builds one for each pair it
 * receives.
 */
package com.normeno.account.camerax.cameragadgets;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SwipeActions implements SwipeGestureDetector.SwipeListener {
    final Function0<Unit> leftAction;
    final Function0<Unit> rightAction;

    SwipeActions(Function0<Unit> onLeftSwipe, Function0<Unit> onRightSwipe) {
        this.leftAction = onLeftSwipe;
        this.rightAction = onRightSwipe;
    }

    @Override
    public void onSwipeLeft() {
        // The Unit result is discarded, because the listener methods return void.
        leftAction.invoke();
    }

    @Override
    public void onSwipeRight() {
        rightAction.invoke();
    }
}
