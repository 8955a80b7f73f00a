/*
 * Applies the reader's font choice to TextViews. applyFontSettings adds the model's size offset to
 * a base pixel size and swaps in a typeface looked up by name through getTypeface. applyTextSize
 * delegates to it and has the same effect.
 */
package app.newsfeed.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import normeno.news.R;

import androidx.core.content.res.ResourcesCompat;

public final class FontUtils {


    /**
     * Only solaiman_lipi gets its own font; every other name, including null and unlisted ones,
     * resolves to siyam_rupali_roboto.
     */
    public static final Typeface getTypeface(Context context, String fontName) {
        Intrinsics.checkNotNullParameter(context, "context");

        if (Intrinsics.areEqual(fontName, "solaiman_lipi")) {
            return ResourcesCompat.getFont(context, R.font.solaiman_lipi);
        } else if (Intrinsics.areEqual(fontName, "siyam_rupali_roboto")) {
            return ResourcesCompat.getFont(context, R.font.siyam_rupali_roboto);
        } else {
            return ResourcesCompat.getFont(context, R.font.siyam_rupali_roboto);
        }
    }

    /**
     * Also changes the typeface, since it delegates to applyFontSettings unchanged.
     */
    public static final void applyTextSize(UiSettingsModel uiSettingsModel, float baseSize, TextView textView) {
        applyFontSettings(uiSettingsModel, baseSize, textView);
    }

    public static final void applyFontSettings(UiSettingsModel uiSettingsModel, float baseSize, TextView textView) {
        Intrinsics.checkNotNullParameter(uiSettingsModel, "uiSettingsModel");
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Offsets below -8 leave the view's current size untouched.
        if (uiSettingsModel.getFontSize() >= -8) {
            float size = baseSize + ((float) uiSettingsModel.getFontSize());
            // A base of 16 with offset -2 sets 14 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            Log.d("TTT", "font size<><> " + size + " size inc " + uiSettingsModel.getFontSize());
        }
        // A null family, as in a freshly defaulted model, keeps the view's current typeface.
        if (uiSettingsModel.getFontFamily() != null) {
            Context context = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "textView.context");
            textView.setTypeface(getTypeface(context, uiSettingsModel.getFontFamily()));
        }
        Log.d("TTT", "font typeface " + uiSettingsModel.getFontFamily());
    }
}
