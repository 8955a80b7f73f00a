/*
 * Draws progress as a band along the top of a wide oval, sweeping clockwise from 205 degrees
 * through up to 135 degrees. A filled outer arc minus a clipped inner arc gives a band about
 * progressBarWidth thick.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressBarView extends View {
    private int progress;
    private float progressBarWidth;
    private Paint progressPaint;
    private Paint clearPaint;
    private Path clipPath;
    private RectF arcBounds;
    private RectF clipBounds;

    public ArcProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        progress = 0;
        progressBarWidth = 5f;
        arcBounds = new RectF();
        clipBounds = new RectF();
        clipPath = new Path();

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#06946c"));
        progressPaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAlpha(0);
        clearPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval runs 50 px past each side and is twice the view height, so only its upper half
        // falls inside the view.
        arcBounds.set(-50, 0, getWidth() + 50, getHeight() * 2);

        clipBounds.set(-50 + progressBarWidth, 0 + progressBarWidth, getWidth() - progressBarWidth + 50, getHeight() * 2);

        clipPath.reset();
        clipPath.addArc(clipBounds, 205,135);
        // A path arc used as a clip is closed by its chord, so DIFFERENCE cuts out the inner
        // segment and leaves only the outer band.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        // Progress maps linearly to sweep with no clamping: 50 gives 67.5 degrees and 100 gives
        // the full 135.
        canvas.drawArc(arcBounds, 205, (progress / 100f) * 135, false, progressPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBarColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgressBarWidth(float width) {
        this.progressBarWidth = width;
        invalidate();
    }
}
