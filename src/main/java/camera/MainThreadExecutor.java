/*
 * Executor that posts each runnable to a Handler on the main looper, so tasks run later on the UI
 * thread.
 */
package camera;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class MainThreadExecutor extends HandlerExecutor {
  public MainThreadExecutor() {
    super(new Handler(Looper.getMainLooper()));
  }

  @Override
  public void execute(Runnable runnable) {
    Intrinsics.checkNotNullParameter(runnable, "runnable");
    this.getHandler().post(runnable);
  }
}
