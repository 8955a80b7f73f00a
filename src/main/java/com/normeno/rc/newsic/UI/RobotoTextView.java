/*
 * A text view that, when created from XML, sets its typeface to SiyamRupaliRoboto.ttf loaded
 * through FontLoader. Its setTextColor only forwards to the parent.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import font.FontLoader;

public class RobotoTextView  extends AppCompatTextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    void setFont(Context context) {
        Typeface font = FontLoader.load(context, "SiyamRupaliRoboto.ttf");

        setTypeface(font);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
