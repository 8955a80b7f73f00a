/*
 * Records labelled wall-clock timestamps against the construction time and writes them as one
 * debug log line. Call mark after each step, then logMarks. The first mark shows the time since
 * start and each later mark the time since the previous one. A total is added only when there are
 * at least two marks.
 */
package camera;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PerfTimer {

  private List<Mark> marks;
  private String title;
  private long startTime;

  public PerfTimer(String title) {
    Intrinsics.checkNotNullParameter(title, "title");
    this.title = title;
    // Wall-clock time, so a system clock change between marks distorts the intervals.
    startTime = System.currentTimeMillis();
    marks = new LinkedList<Mark>();
  }

  public final void mark(String label) {
    Intrinsics.checkNotNullParameter(label, "label");
    marks.add(new Mark(System.currentTimeMillis(), label));
  }

  public final void logMarks(String tag) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    StringBuilder logStr = new StringBuilder();
    logStr.append("[");
    logStr.append(title);
    logStr.append("] ");
    // With no marks, only "[title] " is logged.
    if (marks.size() > 0) {
      logStr.append(marks.get(0).getLabel());
      logStr.append(": ");
      logStr.append(marks.get(0).getTimestamp() - startTime);
      logStr.append("  ");
    }

    // Example: start 1000, crop at 1040, transcode at 1100 logs "[transform] crop: 40  transcode:
    // 60  total: 100".
    if (marks.size() > 1) {
      int count = marks.size();
      for (int i = 1; i < count; i++) {
        logStr.append(marks.get(i).getLabel());
        logStr.append(": ");
        logStr.append(marks.get(i).getTimestamp() - marks.get(i - 1).getTimestamp());
        logStr.append("  ");
      }
      logStr.append("total: ");
      logStr.append(marks.get(marks.size() - 1).getTimestamp() - startTime);
    }
    Log.d(tag, logStr.toString());
  }


  private static final class Mark {
    private final long timestamp;
    private final String label;

    public Mark(long timestamp, String label) {
      Intrinsics.checkNotNullParameter(label, "label");
      this.timestamp = timestamp;
      this.label = label;
    }

    public final String getLabel() {
      return this.label;
    }

    public final long getTimestamp() {
      return this.timestamp;
    }
  }

}
