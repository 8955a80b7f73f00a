/*
 * A text view that applies the typeface FontLoader returns for one fixed asset name, called from
 * both constructors, so every instance shows that font without extra setup.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import font.FontLoader;

public class FontText extends AppCompatTextView {
    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    void setFont(Context context) {
        // The asset name is fixed, so all instances share one font, and changing it here changes
        // every FontText.
        Typeface face = FontLoader.getTypeface(context, "normeno.ttf");
        setTypeface(face);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public FontText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context);
    }
}
