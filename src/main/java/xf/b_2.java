package xf;

import kotlin.jvm.internal.DefaultConstructorMarker;

import wf.q0_2;
import wf.w1_2;

public abstract class b_2 extends w1_2 implements q0_2 {
    private b_2() { }

    /**
     * The other constructor is private, so subclasses must call this one; the marker is unused and
     * may be null.
     */
    public b_2(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
