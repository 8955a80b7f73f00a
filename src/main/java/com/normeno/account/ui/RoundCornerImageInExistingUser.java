package com.normeno.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An avatar image that is clipped to a circle while round images are on (the default), and shown
 * square otherwise (e.g. for the plain "add a photo" placeholder).
 */
public class RoundCornerImageInExistingUser extends AppCompatImageView {
    private final Path clip = new Path();
    private boolean roundImage = true;

    public RoundCornerImageInExistingUser(Context context) {
        super(context);
    }

    public RoundCornerImageInExistingUser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundImage(boolean roundImage) {
        this.roundImage = roundImage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundImage) {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
