/*
 * A view that fills everything above and below a centred square with a translucent colour, where
 * the square's side equals the view width. This leaves a square window clear over whatever lies
 * beneath.
 */
package com.normeno.account.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.normeno.account.ColorIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.content.res.ResourcesCompat;

public final class MaskView extends View {

    @Keep
    public static final class Companion {

        public final String getTAG() {
            return MaskView.getTAG();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        // The companion object and TAG are set once, when the class loads.
        companion = new Companion(null);
        TAG = "MaskView";
    }

    public static final String getTAG() {
        return MaskView.TAG;
    }

    public MaskView(Context context, AttributeSet set) {
        super(context, set);

        // The colour comes from the color resource. The literal is used only when no context is
        // given, such as in some tooling.
        maskColor = context != null ?
                ResourcesCompat.getColor(context.getResources(), ColorIds.maskOverlay, null) : 0x66000000;

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: on a 1080×1920 view, midHeight is 960 and midWidth is 540. The top band covers
        // 0–420 and the bottom band 1500–1920, so the clear square spans 420–1500, which is 1080
        // tall.
        final int midHeight = getHeight() / 2;
        final int midWidth = getWidth() / 2;
        final int width = getWidth();

        // Cover everything above and below a centred square as wide as the view
        final Rect top = new Rect(0, 0, width, midHeight - midWidth);
        final Rect bottom = new Rect(0, midHeight + midWidth, width, getHeight());
        // A null canvas skips drawing rather than throwing.
        if (canvas != null) {
            canvas.drawRect(top, maskPaint);
            canvas.drawRect(bottom, maskPaint);
        }
    }

    private int maskColor;
    private Paint maskPaint;

    private static final String TAG;

    public static final Companion companion;

}
