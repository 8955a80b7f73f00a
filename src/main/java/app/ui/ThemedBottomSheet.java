/*
 * A bottom sheet dialog fragment that, on API 27 and up, gives the dialog window a two-layer
 * background. The first layer is an empty shape over the whole window. The second is filled with
 * the theme's background color and inset from the top by the display height. The color is resolved
 * from the hosting activity's theme when the dialog is created.
 */
package app.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.normeno.account.AttrRes;

public class ThemedBottomSheet extends BottomSheetDialogFragment {

    private final void applyWindowBackground(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The display height in pixels becomes the top inset, so the colored layer begins at
            // the screen's bottom edge.
            win.getWindowManager().getDefaultDisplay().getMetrics(dm);

            GradientDrawable main = new GradientDrawable();
            GradientDrawable bottomSheet = new GradientDrawable();
            bottomSheet.setShape(GradientDrawable.RECTANGLE);
            bottomSheet.setColor(getBackgroundColor());
            Drawable[] layers = {main, bottomSheet};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // The colored layer starts below the screen height
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);

            win.setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Returns the raw data of the resolved theme attribute. If the attribute does not resolve,
     * data stays 0. requireActivity throws when the fragment is not attached.
     */
    protected int getBackgroundColor() {
        TypedValue typedValue = new TypedValue();
        FragmentActivity fragmentActivity = this.requireActivity();
        Resources.Theme theme = fragmentActivity.getTheme();
        theme.resolveAttribute(AttrRes.backgroundColor, typedValue, true);
        return typedValue.data;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Below API 27 the window keeps the background the superclass gives it.
        if (Build.VERSION.SDK_INT >= 27) {
            this.applyWindowBackground(dialog);
        }

        return dialog;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ThemedBottomSheet() {
    }
}
