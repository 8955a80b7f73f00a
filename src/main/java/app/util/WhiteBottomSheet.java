/*
 * BottomSheetDialog that, on API 27 (O_MR1) and later, sets its window background during onCreate
 * to a layered drawable: a colorless first layer over the whole window and a solid rectangle
 * starting one display height down.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class WhiteBottomSheet extends BottomSheetDialog {

    public WhiteBottomSheet(Context context) {
        super(context);
    }

    private void applyWindowBackground() {
        Window window = getWindow();
        if (window == null) return;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        GradientDrawable backgroundWrapper = new GradientDrawable();

        backgroundWrapper.setShape(GradientDrawable.RECTANGLE);
        backgroundWrapper.setColor(Color.parseColor("#F2F2F2"));

        Drawable[] drawables = {backgroundDrawable, backgroundWrapper};

        LayerDrawable backgroundLayerDrawable = new LayerDrawable(drawables);
        // The inset equals the display height in pixels, for example 2,340 on a display 2,340
        // pixels tall, so the colored layer begins below that point and window area above it stays
        // uncolored.
        backgroundLayerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels);

        window.setBackgroundDrawable(backgroundLayerDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The background is set only after the base onCreate has run.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applyWindowBackground();
        }
    }
}
