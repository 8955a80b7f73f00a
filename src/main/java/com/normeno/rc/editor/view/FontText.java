package com.normeno.rc.editor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The editor's glyph text (remove buttons of its rows): the app's FontText.
 */
public class FontText extends com.normeno.rc.newsic.UI.FontText {

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
