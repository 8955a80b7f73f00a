/*
 * Builds the list of fonts offered for a language, and turns font names into either an Android
 * Typeface or a face-name/file-path string. getAllFonts always starts with a default entry and
 * adds two bundled font files only for "bn". getTypeface matches family keywords in a fixed order,
 * and getFullName joins the face name with a path under /fonts/ when a file name is set.
 */
package com.normeno.rc.newsic.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class CustomFont {


    public String fontFaceName;
    public String fontFileName;
    public String displayName;

    /**
     * The constructor is package-private and takes displayName first, although the fields it
     * assigns are declared in a different order.
     */
    CustomFont(String displayName, String fontFaceName, String fontFileName) {
        this.fontFaceName = fontFaceName;
        this.fontFileName = fontFileName;
        this.displayName = displayName;
    }

    public static List<CustomFont> getAllFonts(String  language) {
        List<CustomFont> customFonts = new ArrayList<>();

        // The default entry has an empty file name, so getFullName returns just "initial" for it.
        customFonts.add(new CustomFont("Default Font", "initial", ""));

        // "bn" is matched case-insensitively, while "en" is matched exactly. A null language, or
        // any other value, yields only the default entry.
        if(language != null && language.toLowerCase().equals("bn")) {
            customFonts.add(new CustomFont("\u09b8\u09bf\u09df\u09be\u09ae \u09b0\u09c1\u09aa\u09be\u09b2\u09c0", "siyam_rupali_roboto", "siyam_rupali_roboto.ttf"));
            customFonts.add(new CustomFont("\u09b8\u09cb\u09b2\u09be\u0987\u09ae\u09be\u09a8\u09b2\u09bf\u09aa\u09bf","solaiman_lipi", "solaiman_lipi.ttf"));
        }
        else if(language != null && language.equals("en")) {
            // No extra fonts for English.
        }

        return customFonts;
    }

    /**
     * Checks run in this order: "book", "default", "mono", "sans", "serif", on the lower-cased
     * name. "Sans-Serif" therefore maps to SANS_SERIF, because "sans" is tested before "serif". A
     * name matching none of them returns null, and a null name throws when lower-cased. The style
     * is passed through unchanged to Typeface.create.
     */
    public static Typeface getTypeface(String typeface, int style) {
        if (typeface.toLowerCase().contains("book")) {
            return Typeface.create(Typeface.DEFAULT, style);
        } else if (typeface.toLowerCase().contains("default")) {
            return Typeface.create(Typeface.DEFAULT, style);
        } else if (typeface.toLowerCase().contains("mono")) {
            return Typeface.create(Typeface.MONOSPACE, style);
        } else if (typeface.toLowerCase().contains("sans")) {
            return Typeface.create(Typeface.SANS_SERIF, style);
        } else if (typeface.toLowerCase().contains("serif")) {
            return Typeface.create(Typeface.SERIF, style);
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFullName() {
        if(fontFileName != null && !fontFileName.isEmpty()) {
            // For example, face "solaiman_lipi" with file "solaiman_lipi.ttf" gives
            // "solaiman_lipi!!!/fonts/solaiman_lipi.ttf". A null or empty file name returns only
            // the face name.
            return fontFaceName + "!!!/fonts/" + fontFileName;
        }
        else {
            return fontFaceName;
        }
    }
}
