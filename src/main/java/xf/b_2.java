/*
 * Abstract coroutine dispatcher that also implements Delay; only subclasses can create it, through
 * the marker constructor, which calls the private one.
 */
package xf;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class b_2 extends MainCoroutineDispatcher implements Delay {
    private b_2() { }

    public b_2(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
