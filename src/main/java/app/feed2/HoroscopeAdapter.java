package app.feed2;

import android.content.Context;

import com.normeno.rc.newsic.data.HoroscopeData;

import java.util.List;

/**
 * The "More" screen's name for HoroscopeAdapter2: the same cards, the first one expanded.
 */
public class HoroscopeAdapter extends HoroscopeAdapter2 {

    public HoroscopeAdapter(Context context, List<HoroscopeData> horoscopes) {
        super(context, horoscopes);
    }
}
