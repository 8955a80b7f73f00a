/*
 * Supplies country rows for a picker widget. loadCountries builds a list from a string-array
 * resource, filters it, sorts it by name and puts Bangladesh first. The adapter methods read
 * whatever array the CountryPicker returns from getCountries. Each collapsed row shows either the
 * flag emoji (or the ISO code) or the name with its dial code, depending on the display-flag
 * setting the constructor stores in the picker's settings. Drop-down rows show the display name
 * and the dial code.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normeno.account.ArrayIds;
import com.normeno.account.DimenIds;
import com.normeno.account.LayoutIds;
import com.normeno.account.ViewIds;

import viewmodel.CountryPicker;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CountryCodeAdapter extends BaseAdapter {
    private CountryPicker picker;
    private final Context context;

    public static final String TAG = CountryCodeAdapter.class.getSimpleName();

    /**
     * With a null picker the field stays null and getCount returns 0, so no rows are requested.
     */
    public CountryCodeAdapter(final Context context, final CountryPicker picker,
                              final String[] excludedCountries,
                              final String[] allowedCountiesOnly,
                              final boolean isNationalFlagEnabled)
    {
        this.context = context;

        if (picker != null) {
            this.picker = picker;

            // getView reads this setting for every row to choose between flag mode and name mode.
            picker.getSettings().setDisplayFlag(isNationalFlagEnabled);
        }
    }

    /**
     * Emoji flags are only attempted from API 23 (M), where Paint.hasGlyph exists.
     */
    private static boolean supportsEmojiFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Reports whether the default Paint has a single glyph for the whole string; before API 23 it
     * answers false.
     */
    private static boolean canRender(String emoji) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return new Paint().hasGlyph(emoji);
    }

    public static CountryEntry[] loadCountries(Context context,
                                               String[] excludedCountries,
                                               String[] allowedCountiesOnly)
    {
        // Each resource entry reads dial code:ISO code:name, for example "1:US:United States". The
        // split keeps at most three parts, so a colon inside the name survives. An entry with
        // fewer than two colons throws.
        String[] countryArray = context.getResources().getStringArray(ArrayIds.countries);
        List<CountryEntry> masterCountryList = new ArrayList<>();
        // A null allowed list admits every country, while an empty non-null list admits none.
        Set<String> allowedCountryList =
                (allowedCountiesOnly != null) ? new HashSet<>(Arrays.asList(allowedCountiesOnly)) : null;
        // Exclusion wins: a code in both lists is dropped. Matching against the ISO field is
        // case-sensitive.
        Set<String> excludedCountryList =
                (excludedCountries != null && excludedCountries.length > 0) ? new HashSet<>(Arrays.asList(excludedCountries)) : new HashSet<>();

        // Flag support is probed once with a sample flag. If the probe fails, no entry from the
        // resource gets emojiFlag, and the field stays null.
        boolean canRenderFlags = supportsEmojiFlags() && canRender(buildFlagEmoji("BD"));

        // Load Initial List
        for (String a : countryArray) {
            String[] sa = a.split(":", 3);
            if (!excludedCountryList.contains(sa[1]) && (allowedCountryList == null || allowedCountryList.contains(sa[1]))) {
                CountryEntry c = new CountryEntry(sa[0], sa[1], sa[2]);
                // buildFlagEmoji can still return an empty string for one code the font cannot
                // draw.
                if (canRenderFlags) c.emojiFlag = buildFlagEmoji(c.isoCode);
                masterCountryList.add(c);
            }
        }

        // PRIMARY strength compares names while ignoring case and accents, using the system
        // locale's ordering.
        Collator collator = Collator.getInstance(Resources.getSystem().getConfiguration().locale);
        collator.setStrength(Collator.PRIMARY);
        Collections.sort(masterCountryList,
                new Comparator<CountryEntry>() {
                    @Override
                    public int compare(CountryEntry o1, CountryEntry o2) {
                        return collator.compare(o1.name, o2.name);
                    }
                });

        {
            // Bangladesh always goes first
            CountryEntry bdC = new CountryEntry("88", "BD", "Bangladesh");
            // Bangladesh is added ahead of the sorted list regardless of the filters. Its
            // emojiFlag is always assigned, even when the probe failed, so it holds the emoji or
            // an empty string rather than null. If the resource also yields BD, the list holds
            // that entry as well.
            bdC.emojiFlag = buildFlagEmoji(bdC.isoCode);

            masterCountryList.add(0, bdC);
        }



        CountryEntry[] out = new CountryEntry[masterCountryList.size()];
        masterCountryList.toArray(out);

        return out;
    }

    /**
     * Shifts each uppercase letter into the regional indicator range. For example, 'B' (0x42)
     * becomes 0x1F1E7 and 'D' (0x44) becomes 0x1F1E9. Only A to Z land in that range, and input
     * shorter than two characters throws. If the pair cannot be drawn, the result is an empty
     * string.
     */
    private static String buildFlagEmoji(String isoCode) {
        // Maps 'A'..'Z' onto the regional indicator symbols
        int regionIndicatorASymbolOffset = 0x1F1E6 - 0x41;

        int first = Character.codePointAt(isoCode, 0) + regionIndicatorASymbolOffset;
        int second = Character.codePointAt(isoCode, 1) + regionIndicatorASymbolOffset;

        String flagEmoji = new String(Character.toChars(first)) +
                new String(Character.toChars(second));

        if (!canRender(flagEmoji)) return "";

        return flagEmoji;
    }


    @Override
    public CountryEntry getItem(int position) {
        // Each call reads the picker's current array, so position must lie within that array's
        // length.
        return picker.getCountries()[position];
    }

    /**
     * Matches the ISO code without regard to case. When nothing matches it returns 0, the first
     * row, so a miss looks the same as a match on the first entry.
     */
    public int indexOfIsoCode(String isoCode) {
        isoCode = isoCode.toLowerCase();

        for (int i = 0; i < picker.getCountries().length; i++) {
            if (picker.getCountries()[i].isoCode.toLowerCase().equals(isoCode))
                return i;
        }

        return 0;
    }

    @Override
    public int getCount() {
        return picker != null ? picker.getCountries().length : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            // Recycled views are reused as is; the background, text color, texts and minimum width
            // below are rewritten for every row.
            itemView = View.inflate(context, LayoutIds.dropDownItem, null);
        }
        LinearLayout linearLayout = itemView.findViewById(ViewIds.dropDownRoot);
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        CountryEntry country = picker.getCountries()[position];
        TextView dropDownView = itemView.findViewById(ViewIds.dropDownText);
        dropDownView.setTextColor(Color.BLACK);
        TextView countryCodeLabelView = itemView.findViewById(ViewIds.countryLabel);

        dropDownView.setText(country.getDisplayName());
        countryCodeLabelView.setText(country.getDialCode());

        // The minimum width comes from the picker settings, so every drop-down row honours the
        // configured width.
        itemView.setMinimumWidth(picker.getSettings().getDropDownWidth());

        return itemView;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = View.inflate(context, LayoutIds.item, null);
        }

        CountryEntry item = picker.getCountries()[position];
        TextView countryCodeLabelView = itemView.findViewById(ViewIds.countryLabel);
        ImageView flagImageView = itemView.findViewById(ViewIds.flagImage);

        // The flag drawable from the settings is set on every row, whichever display mode applies.
        flagImageView.setImageDrawable(picker.getSettings().getFlagDrawable());

        // Flag mode shows emojiFlag (or the ISO code when it is null) at the flag text size.
        // Otherwise the row shows name and dial code, such as "Bangladesh(+88)".
        if (picker.getSettings().isDisplayFlag()) {
            countryCodeLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.flagTextSize));
            countryCodeLabelView.setText(item.getFlagOrCode());
        } else {
            countryCodeLabelView.setTextColor(Color.BLACK);
            countryCodeLabelView.setText(item.name + "(+" + item.dialCode + ")");
        }

        return itemView;
    }


    /**
     * One country row. countryCode and countryName are final copies of dialCode and name taken at
     * construction, so later writes to those public fields do not change them.
     */
    public static class CountryEntry {
        public String name, isoCode, dialCode;

        public String emojiFlag;

        /**
         * dialCode and name under the names the phone screen reads.
         */
        public final String countryCode, countryName;

        CountryEntry(String dialCode, String isoCode, String name) {
            this.dialCode = dialCode;
            this.isoCode = isoCode;
            this.name = name;
            this.countryCode = dialCode;
            this.countryName = name;
        }

        private String getDialCode() {
            // Prefixes a plus sign, so a dialCode of 88 gives "+88".
            return String.format("+%s", dialCode);
        }


        private String getDisplayName() {
            // A null emojiFlag shows the bare name. Any other value, an empty string included, is
            // joined to the name with a space.
            return emojiFlag == null ? name : String.format("%s %s", emojiFlag, name);
        }

        private String getFlagOrCode() {
            return emojiFlag == null ? isoCode : emojiFlag;
        }

        @Override
        public String toString() {
            // The dialCode is printed under the label countryCode.
            return "Country{" +
                    "name='" + name + '\'' +
                    ", isoCode='" + isoCode + '\'' +
                    ", countryCode='" + dialCode + '\'' +
                    ", emojiFlag='" + emojiFlag + '\'' +
                    '}';
        }
    }
}
