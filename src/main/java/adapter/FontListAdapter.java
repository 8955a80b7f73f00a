package adapter;

import android.content.Context;

import com.normeno.rc.newsic.data.CustomFont;

import java.util.List;

import app.feed2.FontAdapter;

/**
 * The article screen's name for FontAdapter.
 */
public class FontListAdapter extends FontAdapter {

    public FontListAdapter(Context context, List<CustomFont> fonts, int selectedIndex) {
        super(context, fonts, selectedIndex);
    }

    public void setSelected(int selectedIndex) {
        setSelectedIndex(selectedIndex);
    }
}
