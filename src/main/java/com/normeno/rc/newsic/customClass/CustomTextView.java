package com.normeno.rc.newsic.customClass;

import android.content.Context;
import android.util.AttributeSet;

import com.normeno.rc.newsic.UI.FontText;

/**
 * The layouts' name for FontText: text that can carry the app's icon glyphs.
 */
public class CustomTextView extends FontText {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
