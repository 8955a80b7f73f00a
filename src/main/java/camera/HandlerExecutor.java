/*
 * Abstract Executor base that keeps a non-null Android Handler; subclasses decide in execute how
 * runnables go through it.
 */
package camera;

import android.os.Handler;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public abstract class HandlerExecutor implements Executor {
  private final Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
    Intrinsics.checkNotNullParameter(handler, "handler");
  }

  protected final Handler getHandler() {
    return this.handler;
  }
}
