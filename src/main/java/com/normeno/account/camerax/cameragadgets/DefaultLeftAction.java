package com.normeno.account.camerax.cameragadgets;

import bf.Unit;

import mf.Function0;

import nf.Lambda;

/**
 * No-op left action that setActionsDefault uses when bit 1 is set. One shared INSTANCE.
 */
final class DefaultLeftAction extends Lambda implements Function0 {

    DefaultLeftAction() {
        super(0);
    }

    @Override
    public Object a() {
        doNothing();
        return Unit.a;
    }

    public final void doNothing() {
    }

    static {
        INSTANCE = new DefaultLeftAction();
    }

    public static final DefaultLeftAction INSTANCE;
}
