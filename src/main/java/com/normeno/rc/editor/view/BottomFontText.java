package com.normeno.rc.editor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A glyph button of the editor's bottom toolbar.
 */
public class BottomFontText extends FontText {

    public BottomFontText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
