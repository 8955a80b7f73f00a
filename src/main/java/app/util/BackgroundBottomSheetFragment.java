/*
 * Bottom-sheet dialog fragment that, on API 27 (O_MR1) and above, replaces the dialog window's
 * background with a two-layer drawable sized from the display height; on older versions the dialog
 * built by the base class is returned unchanged.
 */
package app.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BackgroundBottomSheetFragment extends BottomSheetDialogFragment {

    private void applyBackground(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        GradientDrawable backgroundWrapper = new GradientDrawable();

        backgroundWrapper.setShape(GradientDrawable.RECTANGLE);
        backgroundWrapper.setColor(Color.parseColor("#F2F2F2"));

        Drawable[] drawables = {backgroundDrawable, backgroundWrapper};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Layer 1 is inset from the top by a full display height, so only window area beyond that
        // height gets the solid color; above it the first layer, which has no color set, shows
        // through.
        layerDrawable.setLayerInsetTop(1, metrics.heightPixels);

        window.setBackgroundDrawable(layerDrawable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applyBackground(dialog);
        }
        return dialog;
    }
}
