package font;

import android.content.Context;
import android.graphics.Typeface;

import com.normeno.rc.editor.view.BanglaFontCache;

/**
 * The app's name for the cached typeface loader: fonts come from the assets "fonts/" folder,
 * through BanglaFontCache.getTypeface.
 */
public class FontLoader extends BanglaFontCache {

    public static Typeface load(Context context, String assetPath) {
        return getTypeface(context, assetPath);
    }
}
