/*
 * Colors a TextView's text yellow step by step, one Bengali grapheme cluster per run, and scrolls
 * so that the current line sits near the view's vertical middle. Each run highlights from offset,
 * advances offset, and posts a fresh instance for the remainder after delayMs. The static pending
 * field holds the latest instance, so schedule can remove it from the view's queue before
 * replacing it. The first run must be posted by the caller, because schedule only creates the
 * instance.
 */
package com.normeno.rc.newsic.UI;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextHighlighter implements Runnable{
    /**
     * Remaining character range as [offset, end). offset moves forward by one cluster per run.
     */
    private int offset, end;
    /**
     * Once the view has been garbage collected, run does nothing and the chain ends.
     */
    private WeakReference<TextView> textRef;
    /**
     * Shared by all views, so scheduling on one view replaces the pending instance tracked for any
     * other.
     */
    public static TextHighlighter pending;
    public static int delayMs = 100;

    private TextHighlighter(TextView textView, int offset, int end) {
        this.textRef = new WeakReference<>(textView);
        this.offset = offset;
        this.end = end;

    }

    /**
     * Cancels the previously pending instance on this view and records a new one. It does not post
     * the new instance; the caller must do that.
     */
    public static TextHighlighter schedule(TextView textView, int offset, int end) {
        if (pending != null) {
            textView.removeCallbacks(pending);
        }

        pending = new TextHighlighter(textView, offset, end);
        return pending;
    }

    public static TextHighlighter getInstance(TextView textView, int offset, int end) {
        return schedule(textView, offset, end);
    }

    public static TextHighlighter create(TextView textView, int offset, int end) {
        return schedule(textView, offset, end);
    }



    @Override
    public void run() {
        int highlightSize = 1;

        try {
            // The chain ends when offset reaches end or the view is gone.
            if (this.offset < this.end && this.textRef.get() != null){
                Spannable txt = (Spannable) this.textRef.get().getText();
                if (offset == txt.length())
                    return;
                Layout layout = this.textRef.get().getLayout();
                int location[] = new int[2];
                this.textRef.get().getLocationOnScreen(location);
                // Distance from the centred position to the line holding offset+1. For example, a
                // line top of 800 with scrollY 300 and a height of 400 gives 800 − 300 − 200 =
                // 300, so the view scrolls down 300 px.
                int y = layout.getLineTop(layout.getLineForOffset(this.offset+1)) - this.textRef.get().getScrollY() - this.textRef.get().getMeasuredHeight() / 2;
                // Values from −10 to 0 are tolerated without scrolling, which avoids small
                // back-and-forth jitter.
                if (y > 0 || y < -10)
                    this.textRef.get().scrollBy(0, y);

                boolean knownCompoundChar = false;

                // Extend the highlight over a whole Bengali grapheme cluster
                while (offset + highlightSize < txt.length()) {
                    char key = txt.charAt(offset+ highlightSize);

                    // Virama and zero-width joiners bind to the next character, so the flag makes
                    // the following character join the cluster. For example, consonant, virama,
                    // consonant, vowel sign gives highlightSize 1 → 2 → 3 → 4.
                    if(key == '\u09cd' || key == '\u200c' || key == '\u200d') {
                        knownCompoundChar = true;
                        highlightSize++;
                        continue;
                    }
                    else if ( key >= '়' && key <= 'ৌ') { // kars
                        highlightSize ++;
                        continue;
                    }
                    else if(knownCompoundChar) {
                        highlightSize ++;
                        knownCompoundChar = false;
                        continue;
                    }
                    else if(key >= 'ঁ' && key <= 'ঃ') { // chandrabindu, anusvara, visarga
                        highlightSize ++;
                        break;
                    }

                    else { // default
                        break;

                    }
                }

                ForegroundColorSpan fg1 = new ForegroundColorSpan(Color.YELLOW);

                // Spans accumulate, because each run adds a new span and keeps the earlier ones,
                // so the yellow text grows.
                txt.setSpan(fg1, offset, offset + highlightSize , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.offset = offset + highlightSize;

                // Chains the next step from the advanced offset. Going through schedule replaces
                // pending, so a later schedule call can cancel this step.
                textRef.get().postDelayed(TextHighlighter.schedule(textRef.get(),offset, end), delayMs);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
