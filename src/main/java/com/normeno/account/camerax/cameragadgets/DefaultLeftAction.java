/*
 * A shared no-argument function that does nothing and returns Unit.
 * SwipeGestureDetector.setActionsDefault puts it in place of the left action when bit 1 of its
 * mask is set.
 */
package com.normeno.account.camerax.cameragadgets;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DefaultLeftAction extends Lambda implements Function0 {

    DefaultLeftAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    static {
        INSTANCE = new DefaultLeftAction();
    }

    public static final DefaultLeftAction INSTANCE;
}
