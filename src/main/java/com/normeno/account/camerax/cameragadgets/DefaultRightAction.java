package com.normeno.account.camerax.cameragadgets;

import bf.Unit;

import mf.Function0;

import nf.Lambda;

/**
 * No-op right action that setActionsDefault uses when bit 2 is set. One shared INSTANCE.
 */
final class DefaultRightAction extends Lambda implements Function0 {

    DefaultRightAction() {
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
        INSTANCE = new DefaultRightAction();
    }

    public static final DefaultRightAction INSTANCE;
}
