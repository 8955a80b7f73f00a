package com.normeno.rc.newsic.utils.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * Plays an animated GIF from a stream, looping, scaled to fit the view and centred
 * (ScaleMode.FIT_CENTER).
 */
public class AnimatedGifImageView extends AppCompatImageView {

    public enum ScaleMode {FIT_CENTER}

    private Movie movie;
    private long start;

    public AnimatedGifImageView(Context context) {
        super(context);
    }

    public AnimatedGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or undecodable stream leaves the view empty.
     */
    public void setAnimatedGif(InputStream stream, ScaleMode mode) {
        movie = stream == null ? null : Movie.decodeStream(stream);
        start = 0;
        // Movie draws through the software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) start = now;
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));

        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        int save = canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        postInvalidateOnAnimation();
    }
}
