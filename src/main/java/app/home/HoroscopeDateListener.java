/*
 * Stores a birth date picked in the edit dialog into HomeTopicFragment's fields and preferences,
 * then triggers a horoscope-only fetch.
 */
package app.home;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class HoroscopeDateListener implements DatePickerDialog.OnDateSetListener {
    final HomeTopicFragment fragment;
    HoroscopeDateListener(HomeTopicFragment homeTopicFragment) {
        this.fragment = homeTopicFragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
        fragment.horoscopeView.setVisibility(View.VISIBLE);
        fragment.horoscopeInitPage.setVisibility(View.GONE);

        fragment.prefsEditor = fragment.defaultPrefs.edit();
        fragment.prefsEditor.putInt("dayOfMonth", mDay);
        // The picker month is 0-based, so one is added to give the 1 to 12 range setZodiacSign
        // expects.
        fragment.prefsEditor.putInt("monthOfYear", mMonth + 1);
        fragment.prefsEditor.putInt("year", mYear);

        fragment.prefsEditor.apply();

        fragment.zodiacSign = fragment.setZodiacSign(mDay, mMonth + 1);
        fragment.fetchAllMiscData(0, 0, 1);
    }
}
