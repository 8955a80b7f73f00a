/*
 * Lists fonts for a picker, drawing each name in its own typeface and coloring the selected row
 * differently. Fonts with a file name load through FontUtils; the rest use a named face through
 * CustomFont.getTypeface with style 0.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.newsfeed.holders.FontUtils;
import app.util.NewsUtils;

import com.normeno.rc.newsic.data.CustomFont;

import java.util.List;

import normeno.news.R;

public class FontAdapter extends ArrayAdapter<CustomFont> {
    int selectedIndex;

    public FontAdapter(Context context, List<CustomFont> fonts, int selectedIndex) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Does not redraw, so the caller must refresh the list before the new highlight shows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface font;
        if (convertView == null) {
            getContext();
            // The inflated root is cast to TextView below, so the root of this layout must be a
            // TextView. It is inflated without a parent.
            convertView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.quick_settings_font_item, null, false);
        }
        CustomFont customFont = getItem(position);
        ((TextView) convertView).setText(customFont.getDisplayName());
        if (customFont.fontFileName == null || customFont.fontFileName.isEmpty()) {
            font = CustomFont.getTypeface(customFont.fontFaceName, 0);
        } else {
            font = FontUtils.getTypeface(getContext(), customFont.fontFileName);
        }
        // A null typeface leaves whatever face the recycled view already had.
        if (font != null) {
            ((TextView) convertView).setTypeface(font);
        }
        // The selected position gets a fixed highlight color; other rows get a separate fixed
        // color in dark mode and black otherwise. The color is set on every call, so a recycled
        // view never keeps the highlight.
        if (position == this.selectedIndex) {
            ((TextView) convertView).setTextColor(Color.parseColor("#06946C"));
        } else if (NewsUtils.isDarkMode(getContext())) {
            ((TextView) convertView).setTextColor(Color.parseColor("#CFCFCF"));
        } else {
            ((TextView) convertView).setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
