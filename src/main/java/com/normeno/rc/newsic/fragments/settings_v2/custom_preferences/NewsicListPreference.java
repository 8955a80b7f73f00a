/*
 * Styles a list preference's row each time it is bound. After the standard binding, the title gets
 * the primary text color, the app font and the primary text size, and the summary gets the
 * secondary color and the same font. Each constructor keeps the given context so the binding step
 * can resolve these resources.
 */
package com.normeno.rc.newsic.fragments.settings_v2.custom_preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import androidx.core.content.res.ResourcesCompat;

import normeno.news.R;

public class NewsicListPreference extends ListPreference {
    private Context context;

    public NewsicListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public NewsicListPreference(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        this.context = context;
    }

    public NewsicListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewsicListPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Colors and fonts are looked up again on every bind, and both typefaces come from the
        // same font resource.
        int titleColor = ContextCompat.getColor(context, R.color.textColorPrimary);
        int summaryColor = ContextCompat.getColor(context, R.color.textColorSecondary);
        Typeface summaryTypeface = ResourcesCompat.getFont(context, R.font.fonts);
        Typeface titleTypeface = ResourcesCompat.getFont(context, R.font.fonts);

        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextColor(titleColor);
            titleView.setTypeface(titleTypeface);
            // getDimension returns pixels, so the size is applied in px to avoid scaling the value
            // a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_primary));
        }

        TextView summaryTextView = (TextView) holder.findViewById(android.R.id.summary);
        // The null checks leave rows whose layout lacks a title or summary view unchanged, and the
        // summary keeps its default text size.
        if (summaryTextView != null) {
            summaryTextView.setTextColor(summaryColor);
            summaryTextView.setTypeface(summaryTypeface);
        }
    }
}
