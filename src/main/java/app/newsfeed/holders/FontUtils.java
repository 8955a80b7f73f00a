package app.newsfeed.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import nf.Intrinsics;

import normeno.news.R;

import y0.ResourcesCompat;

public final class FontUtils {


    /**
     * Only solaiman_lipi gets its own font; every other name falls back to siyam_rupali_roboto.
     */
    public static final Typeface getTypeface(Context context, String fontName) {
        Intrinsics.e(context, "context");

        if (Intrinsics.a(fontName, "solaiman_lipi")) {
            return ResourcesCompat.h(context, R.font.solaiman_lipi);
        } else if (Intrinsics.a(fontName, "siyam_rupali_roboto")) {
            return ResourcesCompat.h(context, R.font.siyam_rupali_roboto);
        } else {
            return ResourcesCompat.h(context, R.font.siyam_rupali_roboto);
        }
    }

    public static final void applyFontSettings(UiSettingsModel uiSettingsModel, float baseSize, TextView textView) {
        Intrinsics.e(uiSettingsModel, "uiSettingsModel");
        Intrinsics.e(textView, "textView");
        // Offsets below -8 leave the text size untouched.
        if (uiSettingsModel.getFontSize() >= -8) {
            float size = baseSize + ((float) uiSettingsModel.getFontSize());
            // Unit 0 is pixels, so a base of 16 with offset -2 sets 14 px.
            textView.setTextSize(0, size);
            Log.d("TTT", "font size<><> " + size + " size inc " + uiSettingsModel.getFontSize());
        }
        // A null family keeps the view's current typeface.
        if (uiSettingsModel.getFontFamily() != null) {
            Context context = textView.getContext();
            Intrinsics.d(context, "textView.context");
            textView.setTypeface(getTypeface(context, uiSettingsModel.getFontFamily()));
        }
        Log.d("TTT", "font typeface " + uiSettingsModel.getFontFamily());
    }
}
